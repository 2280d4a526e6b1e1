/*
 * Shows one ranking tab either as a plain list or as a waterfall, with an optional tag picker and
 * a "my rank" header. The host calls setData first to choose the tab, its first tag, the show type
 * and the comparison parameter. afterCreate then inflates the tag strip when there are two or more
 * tags, makes one of the two list views active through mIRankViewInterface, wires its callbacks
 * and loads page 1. Tag picks, show-type switches and header clicks all reload or act through that
 * active view, so every switch must reassign it and rerun initInterface. Reward claims go through
 * the presenter and come back to update the reward button.
 */
package com.nd.sdp.android.ranking.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingCurShowType;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingStyleType;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankListEventCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankShowType;
import com.nd.sdp.android.ranking.userInterface.IRankTagClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.android.ranking.widget.view.RankTabTagsView;
import com.nd.sdp.android.ranking.widget.view.RankingListView;
import com.nd.sdp.android.ranking.widget.view.RankingRecyclerView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

// 榜单视图类
public class FragmentRankList extends StarFragment {
    private RankingRecyclerView mrrvData;
    private RankingListView mrlvData;
    /**
     * The active list view; every load, clear and callback goes through it, so setShowType or
     * changeShowTypeIfNeed must have set it before any use.
     */
    private IRankViewInterface mIRankViewInterface;

    // 当前tab中的所有Tag
    private List<RankingTitleTabTag> mListTags;
    /**
     * Codes of the selected tab and tag, sent with every getRankList call and with the reward
     * request; the tag code starts as the first tag's and follows each pick in the popup.
     */
    private String mStrTabCode;
    private String mStrTagCode;
    private RankingHeadView mHeadView;
    private TextView mtvCurrentTagName;
    private PopupWindow popupWindow; //下拉弹层
    private View mViewAnchor;
    private String mHelpUrl;   //帮助url
    private String mHelpText;   //帮助文本

    /**
     * Starts as the list type; setData overwrites it with the caller's value and
     * changeShowTypeIfNeed flips it between list and waterfall.
     */
    private int  miCurrentShowType = RankingCurShowType.TYPE_SHOW_LIST;
    /**
     * Taken from the selected tag; TYPE_ORG pins the plain list whatever the show type is.
     */
    private int  miCurStyleType; // 当前排行榜的样式
    /**
     * Passed unchanged into every getRankList call.
     */
    private int mCurrPosition;
    /**
     * Holds the RankingConstants.sCMP_PARAM value until setData replaces it with the caller's
     * value, which then goes to the active list view and into the reward request.
     */
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);

    @Override
    protected int getViewLayout() {
        return R.layout.ranking_fragment_rank_list;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        initComponent(root);
    }

    /**
     * Needs setData to have run first, since the tags, codes and show type all come from it. With
     * one tag or none the stub stays uninflated and popupWindow stays null, so the tag callback
     * does nothing.
     */
    private void initComponent(View contextView){
        if (mListTags != null && mListTags.size() > 1) {
            inflateViewStub(contextView);
        }
        mrlvData = (RankingListView) contextView.findViewById(R.id.ranking_list_view);
        mrrvData = (RankingRecyclerView) contextView.findViewById(R.id.ranking_rv_water);
        setShowType();
        initInterface();
        // First load: page 1 of the current tab and tag, with the flag false.
        mIRankViewInterface.getRankList(false, 1,mStrTabCode, mStrTagCode, mCurrPosition);
    }

    /**
     * Builds the tag strip and a popup listing every tag of the tab; picks in the popup come back
     * through mCallBack.
     */
    private void inflateViewStub(View contextView){
        ViewStub stub = (ViewStub) contextView.findViewById(R.id.ranking_view_stub_tag_title);
        stub.inflate();
        View itemContainner = contextView.findViewById(R.id.rank_rl_tag_title);
        itemContainner.setOnClickListener(mClickListener);
        mtvCurrentTagName = (TextView) contextView.findViewById(R.id.rank_tv_tag_title);
        mViewAnchor = contextView.findViewById(R.id.rank_view_anchor_popup);
        RankTabTagsView mTagsView = new RankTabTagsView(getActivity());
        mTagsView.setData(mListTags, mCallBack);
        // Focusable so the popup takes touches; together with outside-touchable and a background
        // drawable, a touch outside dismisses it.
        popupWindow = new PopupWindow(mTagsView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // The label starts at the first tag, matching the selection made in setData.
        mtvCurrentTagName.setText(mListTags.get(0).getTagName());
    }

    private void setShowType(){
        // The org style always uses the plain list, whatever the show type. If neither branch
        // matches (style not org and show type neither list nor waterfall), mIRankViewInterface
        // stays unset and initInterface cannot run.
        if (miCurStyleType  == RankingStyleType.TYPE_ORG || miCurrentShowType == RankingCurShowType.TYPE_SHOW_LIST) { // 非瀑布流
            mIRankViewInterface = mrlvData;
            mrlvData.setVisibility(View.VISIBLE);
        } else if (miCurrentShowType == RankingCurShowType.TYPE_SHOW_WATER_FALL) {    // 瀑布流类型
            mIRankViewInterface = mrrvData;
            mrrvData.setVisibility(View.VISIBLE);
        }
    }

    //设置数据
    public void setData(RankingTitleTab tab,int iCurrentShowType,String strCmpParam,IRankListEventCallBack mRankListCallBack,int position){
        // A null tab keeps the previous tab code and tag list.
        if (tab != null) {
            mStrTabCode = tab.getTabCode();
            mListTags = Arrays.asList(tab.getTabTagArray());
        }
        // Only the first tag is marked current, and its code, style type and help config become
        // the starting state. With an empty tag array, the tag code and style type keep their old
        // values.
        if (mListTags != null && mListTags.isEmpty() == false) {
            for (RankingTitleTabTag tag : mListTags) {
                tag.setIsCurrent(false);
            }

            mStrTagCode = mListTags.get(0).getTagCode();
            mListTags.get(0).setIsCurrent(true);
            miCurStyleType = mListTags.get(0).getStyleType();

            if (mListTags.get(0).getHelpConfig() != null) {
                mHelpUrl = mListTags.get(0).getHelpConfig().getHelpUrl();
                mHelpText = mListTags.get(0).getHelpConfig().getHelpText();
            }

        }
        // The callback and parameters are stored even when the tab is null.
        mListEvenCallBack = mRankListCallBack;
        miCurrentShowType = iCurrentShowType;
        mstrCmpParam = strCmpParam;
        mCurrPosition=position;
    }


    public String getHelpUrl() {
        return mHelpUrl;
    }

    public String getHelpText() {
        return mHelpText;
    }

    private IRankListEventCallBack mListEvenCallBack;

    //点击tag弹层回调
    private IRankTagClickCallBack mCallBack = new IRankTagClickCallBack() {
        @Override
        public void onClickTag(RankingTitleTabTag tag) {
            // Runs only when the popup exists, which needs two or more tags.
            if (popupWindow != null) {
                popupWindow.dismiss();
                if (tag != null) {

                    if (mtvCurrentTagName != null) {
                        mtvCurrentTagName.setText(tag.getTagName());
                    }

                    // A tag without a help url or text keeps the previous tag's values.
                    if (tag.getHelpConfig() != null && tag.getHelpConfig().getHelpUrl() != null) {
                        mHelpUrl = tag.getHelpConfig().getHelpUrl();
                    }

                    if (tag.getHelpConfig() != null && tag.getHelpConfig().getHelpText() != null) {
                        mHelpText = tag.getHelpConfig().getHelpText();
                    }

                    // The old tag's header is hidden and its rows cleared before page 1 of the new
                    // tag is requested.
                    hideHeader();

                    mStrTagCode = tag.getTagCode();
                    miCurStyleType = tag.getStyleType();
                    mIRankViewInterface.clearData();
                    mIRankViewInterface.getRankList(false, 1, mStrTabCode, mStrTagCode, mCurrPosition);
                }
            }
        }
    };

    private void hideHeader() {
        if (mHeadView != null) {
            mHeadView.setVisibility(View.GONE);
        }
    }

    public void changeShowTypeIfNeed() {
        // Starts from the current type, so a null host activity, or one that does not implement
        // IRankShowType, leaves the type unchanged.
        int iToChangeType = miCurrentShowType;
        try {
            IRankShowType showType = (IRankShowType) getActivity();
            if (showType != null && showType.getShowType() != miCurrentShowType) {
                iToChangeType = showType.getShowType();
            }
        }
        catch (ClassCastException e) {

        }
        if (iToChangeType != miCurrentShowType) {
            // The org style never uses the waterfall view, so only the requested type is recorded
            // and nothing is reloaded.
            if (miCurStyleType == RankingStyleType.TYPE_ORG) {
                miCurrentShowType = iToChangeType;
            } else {
                hideHeader();
                // The new type is the opposite of the current one: the old view is cleared and
                // hidden before the other is shown and made active.
                if (miCurrentShowType == RankingCurShowType.TYPE_SHOW_LIST) {   //切换为瀑布流
                    mrlvData.clearData();
                    mrlvData.setVisibility(View.GONE);
                    mrrvData.setVisibility(View.VISIBLE);
                    mIRankViewInterface = mrrvData;
                    miCurrentShowType = RankingCurShowType.TYPE_SHOW_WATER_FALL;
                } else if (RankingCurShowType.TYPE_SHOW_WATER_FALL == miCurrentShowType){ //切换为正常列表
                    mrrvData.clearData();
                    mrrvData.setVisibility(View.GONE);
                    mrlvData.setVisibility(View.VISIBLE);
                    mIRankViewInterface = mrlvData;
                    miCurrentShowType = RankingCurShowType.TYPE_SHOW_LIST;
                }
                // The newly active view needs the callbacks and cmp param again before it reloads
                // page 1, this time with the flag true.
                initInterface();
                mIRankViewInterface.getRankList(true, 1, mStrTabCode, mStrTagCode, mCurrPosition);
            }
        }
    }

    /**
     * With RankingConstants.MY_RANK_FIX set and the header already created, the header's button
     * shows the new status; otherwise the active list view updates its own.
     */
    private void setRetrieveRewardBtn(int iRewardStatus) {
        if (RankingConstants.MY_RANK_FIX && mHeadView != null) {
            mHeadView.setRetrieveBtn(true, iRewardStatus);
        } else {
            mIRankViewInterface.setRetrieveBtn(iRewardStatus);
        }

    }

    /**
     * Must run after each change of mIRankViewInterface, so the view in use has the operate and
     * head callbacks and the cmp param.
     */
    private void initInterface() {
        mIRankViewInterface.setOperateCallBack(mRankOperateCallBack);
        mIRankViewInterface.setHeadClickCallBack(mHeadClickCallBack);
        mIRankViewInterface.setCmpParam(mstrCmpParam);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the tag popup below the anchor; both exist only after the view stub has been
            // inflated.
            if (v.getId() == R.id.rank_rl_tag_title) {
                if (popupWindow != null && mViewAnchor != null) {
                    popupWindow.showAsDropDown(mViewAnchor);
                }
            }
        }
    };

    private IRankOperateCallBack mRankOperateCallBack = new IRankOperateCallBack() {

        @Override
        public void hideHeaderIfNeed() {
            hideHeader();
        }

        @Override
        public void showHeader(RankingListData result,boolean bClear) {
            if (result != null && result.getShowMyRank()) {
                mHeadView = (RankingHeadView) mRoot.findViewById(R.id.rank_head_view);
                mHeadView.setVisibility(View.VISIBLE);
                mHeadView.setCallBack(mHeadClickCallBack);
                if (result.getUserInfo() != null) {
                    result.getUserInfo().setStyleType(result.getStyleType());
                }
                mHeadView.setData(result.getUserInfo(), result.getStyleType(),bClear);
            }
        }
    };

    private StarCallBack<RankRetrieveRewardResult> mRetrieveRewardCallBack = new StarCallBack<RankRetrieveRewardResult>() {
        @Override
        public void onSuccess(RankRetrieveRewardResult data) {
            handleRetrieveReward(data);
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            e.printStackTrace();
        }

        public void handleRetrieveReward(RankRetrieveRewardResult result) {
            // Results that arrive after the activity is gone or finishing are dropped, so no toast
            // or view update reaches a closed screen.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (result != null) {
                    ToastUtil.show(result.getDesc());
                    if (mListEvenCallBack != null) {
                        mListEvenCallBack.onRetrieveReward(result);
                    }
                    setRetrieveRewardBtn(result.getRewardStatus());
                }
            }
        }
    };

    private IRankHeadClickCallBack mHeadClickCallBack = new IRankHeadClickCallBack() {
        @Override
        public void onClickReward() {
            // The request carries the current tab code, the user id as a string and the current
            // tag code, plus the cmp param; the answer returns through mRetrieveRewardCallBack.
            RankingListPresenter.getInstance().retrieveReward(new RankRetrieveRewardRequest(mStrTabCode, "" + RankingConstants.getUserId(), mStrTagCode), mstrCmpParam, mRetrieveRewardCallBack);
        }

        @Override
        public void onClickHead() {
            // Asks the active view to load the user's own ranking data.
            mIRankViewInterface.getMyRankingData();
        }
    };
}
