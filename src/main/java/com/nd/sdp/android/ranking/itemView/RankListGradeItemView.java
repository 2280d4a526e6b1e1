/*
 * Binds one ranking entry to a card row: dividers, name, group, honors, description, an avatar
 * that can link to a personal page, and the rank badge. setCurRank should run before setData,
 * which compares the entry's rank with that value to choose the "me" styling and the avatar
 * source. Because rows may be reused, each bind resets the portrait frame, the click listener and
 * the badge backgrounds, and records the avatar URL in mstrCurUrl. The image listener then changes
 * the frame only for that URL while the view is attached, so late loads from an earlier bind are
 * ignored.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.RankingConstants.RANK;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingStyleType;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankTitleRoundCornerView;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 榜单项视图
public class RankListGradeItemView extends LinearLayout {
    private static final String TAG = "RankListGradeItemView";

    private RelativeLayout mrlPortrait;
    private RelativeLayout mrlGradeNormal;
    private ImageView mivGradeIcon;
    private TextView mtvGradeSection;
    private RelativeLayout mrlGradeMe;
    private ImageView mivGradeIconMe;
    private TextView mtvGradeSectionMe;
    private LinearLayout mllBottom;
    private ImageView head;
    private RankingNameIconDepartView mNameIconDepart;
    private RankTitleRoundCornerView mCornerView;
    private TextView sign;
    private TextView mtvDepart;
    private RankingHonorView mHonorView;
    private View mViewLineAbove;
    private View mViewLineBelow;

    private RankingItemData mData;
    private Context mContext;
    /**
     * Rank string of the current user; setData compares each entry's rank with it to choose the
     * "me" mode.
     */
    private String mstrCurRank = "";
    private RankingIconTextView mIconTextView;

    public RankListGradeItemView(Context context) {
        super(context);
        initView(context);
    }

    public RankListGradeItemView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.ranking_list_grade_item_view, this, true);
        mrlPortrait = (RelativeLayout) findViewById(R.id.ranking_layout_head);
        mllBottom = (LinearLayout) findViewById(R.id.ranking_ll_bottom);
        mNameIconDepart = (RankingNameIconDepartView) findViewById(R.id.ranking_name_icon_depart);
        head = (ImageView) findViewById(R.id.ranking_image_header);
        mrlGradeNormal = (RelativeLayout) findViewById(R.id.ranking_rl_grade_normal);
        mivGradeIcon = (ImageView) findViewById(R.id.ranking_grade_icon_normal);
        mtvGradeSection = (TextView) findViewById(R.id.ranking_tv_grade_normal);
        mrlGradeMe = (RelativeLayout) findViewById(R.id.ranking_rl_grade_me);
        mivGradeIconMe = (ImageView) findViewById(R.id.ranking_grade_icon_me);
        mtvGradeSectionMe = (TextView) findViewById(R.id.ranking_tv_grade_me);
        mCornerView = (RankTitleRoundCornerView) findViewById(R.id.rank_round_corner_view);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mtvDepart = (TextView) findViewById(R.id.ranking_item_org_name);
        sign = (TextView) findViewById(R.id.ranking_item_sign);
        mViewLineAbove = findViewById(R.id.ranking_divide_above);
        mViewLineBelow = findViewById(R.id.ranking_divide_below);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);
    }

    /**
     * Position 0 hides the upper divider, and INVISIBLE keeps its space; bShowBelowLine controls
     * the lower one. data must not be null.
     */
    public void setData(int iPos, RankingItemData data, boolean bShowBelowLine) {
        mData = data;
        if (iPos == 0) {
            mViewLineAbove.setVisibility(INVISIBLE);
        } else {
            mViewLineAbove.setVisibility(VISIBLE);
        }
        if (bShowBelowLine) {
            mViewLineBelow.setVisibility(VISIBLE);
        } else {
            mViewLineBelow.setVisibility(INVISIBLE);
        }

        mNameIconDepart.setData(data);

        // An empty or null group name removes the department line entirely (GONE).
        if (!TextUtils.isEmpty(data.getGroupName())) {
            mtvDepart.setVisibility(View.VISIBLE);
            mtvDepart.setText(data.getGroupName());
        } else {
            mtvDepart.setVisibility(View.GONE);
        }


        // The honor row is shown only when the honors array has at least one entry, and is given
        // the item together with 18.
        if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0) {
            mHonorView.setVisibility(VISIBLE);
            mHonorView.setDataAndType(data, 18);
        } else {
            mHonorView.setVisibility(GONE);
        }

        sign.setText(mData.getDescription());

        mIconTextView.setData(0, data);

        //判断是否允许点击排行榜中的用户头像跳转到其个人主页
        if (RankingConstants.RANKING_JUMP_PERSONAL && mData.getStyleType() == RankingStyleType.TYPE_USER) {
            head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapScriptable param = new MapScriptable();
                    try {
                        // The uid is sent as a long when it parses, otherwise as the raw string:
                        // for example "123" becomes 123L, while "abc" stays "abc".
                        param.put("uid", Long.parseLong(mData.getUid()));
                    } catch (NumberFormatException e) {
                        param.put("uid", mData.getUid());
                    }
                    RankingUtils.triggerGoPersonalPageEvent(mContext, param);
                }
            });
        } else {
            // A reused row drops the previous item's jump.
            head.setOnClickListener(null);
            head.setClickable(false);
        }

        // Reset on every bind, so a reused row does not keep the previous entry's "me" frame while
        // the new image loads.
        mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
        //当前用户
        if (mstrCurRank.equals(mData.getRank())) {
            // The current user's avatar comes from the logged-in user id at size 240, and is
            // recorded so the listener accepts its result.
            mstrCurUrl = CsManager.getRealAvatar(RankingConstants.getUserId(), "", 240);
            RankingUtils.displayCurUserAvatar(head, mLoadingListener);
            setMeGradeMode();
        } else { //其他用户
            // Drops the previous entry's bitmap before the new load starts.
            head.setImageBitmap(null);
            try { //主要针对接口同时支持uid和userIcon（直接返回头像字段）的情况处理
                // A numeric uid gives an avatar URL; if that URL is empty nothing is loaded and
                // the head stays blank. A non-numeric uid falls back to the entry's userIcon.
                mstrCurUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(mData.getUid()), null, 240);
                if (!TextUtils.isEmpty(mstrCurUrl)) {
                    ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
                }
            } catch (NumberFormatException e) {
                mstrCurUrl = mData.getUserIcon();
                ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
            }
            setNormalGradeMode();
        }
    }

    /**
     * Avatar URL of the latest bind; the listener compares against it so results for earlier binds
     * of a reused row are ignored.
     */
    private String mstrCurUrl;
    /**
     * True between detach and the next attach; the listener makes no view changes while it is set.
     */
    private boolean mbIsDetached = false;

    @Override
    protected void onDetachedFromWindow() {
        mbIsDetached = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mbIsDetached = false;
    }

    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Only the current URL on an attached view may change the frame; while detached,
            // callbacks leave it.
            if (!mbIsDetached && imageUri.equals(mstrCurUrl)) {
                mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
            }

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // On success the location frame is used only if the bound entry is still the current
            // user; otherwise the placeholder stays.
            if (!mbIsDetached && imageUri.equals(mstrCurUrl)) {
                if (mData != null && mstrCurRank.equals(mData.getRank())) {
                    mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_location_and);
                } else {
                    mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(long totalSize, long downloadSize) {
        }
    };

    //1~3名图标与等级文本
    int[] drawableIcons = {R.drawable.mine_ranking_list_card_champion_and,
            R.drawable.mine_ranking_list_card_second_and,
            R.drawable.mine_ranking_list_card_third_and};

    int[] drawableBgs = {R.drawable.ranking_gradient_champion,
            R.drawable.ranking_gradient_second,
            R.drawable.ranking_gradient_third};

    /**
     * Normal mode shows the plain badge, hides the "me" badge and corner view, and uses the plain
     * card background.
     */
    private void setNormalGradeMode() {
        mrlGradeMe.setVisibility(GONE);
        mrlGradeNormal.setVisibility(VISIBLE);

        // getRank must not be null. Ranks other than "1" to "3" clear the icon and section
        // backgrounds, since the row may be reused.
        if (mData.getRank().equals(RANK.FIRST)) {
            mivGradeIcon.setBackgroundResource(drawableIcons[0]);
            mtvGradeSection.setBackgroundResource(drawableBgs[0]);
        } else if (mData.getRank().equals(RANK.SECOND)) {
            mivGradeIcon.setBackgroundResource(drawableIcons[1]);
            mtvGradeSection.setBackgroundResource(drawableBgs[1]);
        } else if (mData.getRank().equals(RANK.THIRD)) {
            mivGradeIcon.setBackgroundResource(drawableIcons[2]);
            mtvGradeSection.setBackgroundResource(drawableBgs[2]);
        } else {
            mivGradeIcon.setBackgroundResource(0);
            mtvGradeSection.setBackgroundResource(0);
        }

        // The rank description is set for every rank, with or without a badge.
        mtvGradeSection.setText(mData.getRankDesc());

        mllBottom.setBackgroundResource(R.drawable.ranking_card_background);

        mCornerView.setVisibility(GONE);
    }

    /**
     * Counterpart of setNormalGradeMode for the current user: it fills the "me" badge views, uses
     * the "me" card background and shows the corner view.
     */
    private void setMeGradeMode() {
        mrlGradeMe.setVisibility(VISIBLE);
        mrlGradeNormal.setVisibility(GONE);

        if (mData.getRank().equals(RANK.FIRST)) {
            mivGradeIconMe.setBackgroundResource(drawableIcons[0]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[0]);
        } else if (mData.getRank().equals(RANK.SECOND)) {
            mivGradeIconMe.setBackgroundResource(drawableIcons[1]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[1]);
        } else if (mData.getRank().equals(RANK.THIRD)) {
            mivGradeIconMe.setBackgroundResource(drawableIcons[2]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[2]);
        } else {
            mivGradeIconMe.setBackgroundResource(0);
            mtvGradeSectionMe.setBackgroundResource(0);
        }

        mtvGradeSectionMe.setText(mData.getRankDesc());

        mllBottom.setBackgroundResource(R.drawable.ranking_card_me_background);

        mCornerView.setVisibility(VISIBLE);
    }

    /**
     * Empty or null input keeps the previous value, so once set, the rank cannot be cleared
     * through this method.
     */
    public void setCurRank(String strCurRank){
        if(!TextUtils.isEmpty(strCurRank)){
            mstrCurRank = strCurRank;
        }
    }
}
