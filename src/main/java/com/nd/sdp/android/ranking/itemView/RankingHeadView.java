/*
 * Shows the current user's own ranking row stacked above a full-width reward button. setData fills
 * the row from a RankingUserInfo and then sets the button from its reward status through
 * setRetrieveBtn, while a null user hides the whole view. Taps on the view and on the button go to
 * the IRankHeadClickCallBack given to setCallBack; until one is set, taps do nothing.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;

/**
 * 我的排名：当前用户的榜单项与领取奖励按钮
 */
public class RankingHeadView extends LinearLayout {
    /**
     * Reward status codes as the user info carries them; any other value, such as 2, shows the
     * button disabled with the retrieved text.
     */
    public static final int REWARD_NONE = 0;
    public static final int REWARD_TO_RETRIEVE = 1;

    private RankListGradeItemView mItemView;
    private Button mbtnReward;
    private IRankHeadClickCallBack mCallBack;

    public RankingHeadView(Context context) {
        super(context);
        initView(context);
    }

    public RankingHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mItemView = new RankListGradeItemView(context);
        addView(mItemView);
        mbtnReward = new Button(context);
        // Stays hidden until setRetrieveBtn sees a reward status other than REWARD_NONE.
        mbtnReward.setVisibility(GONE);
        addView(mbtnReward, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickHead();
                }
            }
        });
        mbtnReward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickReward();
                }
            }
        });
    }

    public void setCallBack(IRankHeadClickCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * A null user hides the head, and a later non-null call does not make it visible again, so
     * callers set visibility themselves, as RankingRecyclerView does. The style type is written
     * into the passed userInfo object before the row reads it, and the row gets the user's own
     * rank as the current rank with position 0.
     */
    public void setData(RankingUserInfo userInfo, int iStyleType, boolean bClear) {
        if (userInfo == null) {
            setVisibility(GONE);
            return;
        }
        userInfo.setStyleType(iStyleType);
        mItemView.setCurRank(userInfo.getRank());
        mItemView.setData(0, userInfo, false);
        setRetrieveBtn(true, userInfo.getRewardStatus());
    }

    /**
     * No reward hides the button; a reward to retrieve enables it; a retrieved one shows it disabled.
     */
    public void setRetrieveBtn(boolean bShow, int iRewardStatus) {
        // Example: status 1 gives an enabled button with the retrieve text, status 2 a disabled
        // one with the retrieved text, and bShow false hides it whatever the status.
        if (!bShow || iRewardStatus == REWARD_NONE) {
            mbtnReward.setVisibility(GONE);
            return;
        }
        mbtnReward.setVisibility(VISIBLE);
        mbtnReward.setEnabled(iRewardStatus == REWARD_TO_RETRIEVE);
        mbtnReward.setText(iRewardStatus == REWARD_TO_RETRIEVE ? R.string.ranking_reward_retrieve
                : R.string.ranking_reward_retrieved);
    }
}
