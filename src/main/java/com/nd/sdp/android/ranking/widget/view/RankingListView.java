/*
 * A RelativeLayout wrapping a pull-to-refresh list of ranking rows, fed by RankingListPresenter
 * through the single callback mGetListCallBack. Pull-down either reloads from rank 1 or fetches
 * earlier ranks; pull-up and reaching the last item fetch later ranks. mbGettingList lets only one
 * request run at a time, and the flags set when a request starts decide whether its result
 * replaces the rows, goes in at the head or is appended. The "my rank" header is either a list
 * header view or handed to the operate callback, depending on RankingConstants.MY_RANK_FIX.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.rank.library.pullToRefresh.PullToRefreshBase;
import com.nd.rank.library.pullToRefresh.PullToRefreshListView;
import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.adapter.RankingListAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingCurShowType;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingStyleType;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.Arrays;
import java.util.List;

public class RankingListView extends RelativeLayout implements IRankViewInterface {
    /**
     * True from the start of a request until its success or failure callback, and requests made
     * meanwhile are ignored.
     */
    private boolean          mbGettingList ;
    /**
     * When true, the next result replaces the current rows instead of adding to them.
     */
    private boolean          mbNeedClear ;
    /**
     * When true, the next result's rows are inserted at the head; otherwise they are appended.
     */
    private boolean          mForward  ;
    /**
     * Set while the view is off the window, so results that arrive then are dropped.
     */
    private boolean          mbViewDetached;

    private Context          mContext;
    private String           mstrTabCode;
    private String           mstrTagCode;
    private String           mstrCmpParam;

    /**
     * Position supplied by the last getRankList call; it is reused for pull requests and sent with
     * the menu event.
     */
    private int              mCurrPositin;

    private PullToRefreshListView mLvRankData;
    private RankingHeadView  mHeadView;
    private RankingListAdapter mAdapter;
    private RankListNoMoreDataView mFootView;

    private IRankOperateCallBack mOperateCallBack;
    private IRankHeadClickCallBack mHeadClickCallBack;

    /** 排行榜列表刷新监听*/
    private PullToRefreshBase.OnRefreshListener2 mListRefreshListen=new PullToRefreshBase.OnRefreshListener2(){

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull while another request is pending keeps the pending page's direction.
            if(mbGettingList){
                return;
            }
            // Example: first row rank 1 gives a forced reload from start 1 in direction 1; first
            // row rank 21 gives a fetch of earlier ranks starting at 20.
            boolean bRankFirst=getContainsRankFirst();
            //如果本地数据包含第一名(排名为1)，则下拉为强制刷新，否则向前拉取数据
            int iDirection=bRankFirst?1:-1;

            getRankList(bRankFirst, iDirection, mstrTabCode,mstrTagCode, mCurrPositin);
            //下拉获取的数据插入到列表头部
            mForward=true;
        }


        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if(mbGettingList){
                return;
            }
            getRankList(false, 1,mstrTabCode, mstrTagCode, mCurrPositin);
            //加载更多的数据追加到列表尾部
            mForward=false;
        }

    };

    /**
     * Fires the same load-more request as a pull-up, and the mbGettingList check keeps the two
     * from overlapping.
     */
    private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisible= new PullToRefreshBase.OnLastItemVisibleListener() {

         @Override
         public void onLastItemVisible() {
             if(mbGettingList){
                 return;
             }
             getRankList(false, 1,mstrTabCode, mstrTagCode, mCurrPositin);
             //加载更多的数据追加到列表尾部
             mForward=false;
         }
     };

    /** 排行榜列表数据回调*/
    private StarCallBack<RankingListData> mGetListCallBack=new StarCallBack<RankingListData>(){
        @Override
        public void onSuccess(RankingListData result) {
            handleListResult(result);
        }

        public void handleListResult(RankingListData result){
            // After detach, results are dropped; the view may start requests again once reattached.
            mbGettingList=false;
            if(mbViewDetached){
                return;
            }
            if(result!=null){
                setListData(result);
                // The org style posts a MenuEvent with the current position; the 17 is passed as
                // it stands.
                if(RankingStyleType.TYPE_ORG==result.getStyleType()) {
                    //需要独立更新顶部按钮事件
                    EventBus.postEvent(RankingConstants.EVENT_BUS_SHOW_STYLE_MENU,
                            new MenuEvent(mCurrPositin, 17));
                }
                //显示已经到最后一页时的底部布局
                if(result.isLastPage()&&0<mAdapter.getCount()){
                    if(!TextUtils.isEmpty(result.getEndText())){
                        getFootView().setBottomText(result.getEndText());
                    }
                    getFootView().setVisibility(View.VISIBLE);
                }else{
                    getFootView().setVisibility(View.GONE);
                }
            }
            // Runs even for a null result, so the refresh indicator always stops.
            mLvRankData.onRefreshComplete();
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            e.printStackTrace();
            // A failure also frees the gate so a later pull can retry.
            mbGettingList=false;
            if(mbViewDetached){
                return;
            }
            mLvRankData.onRefreshComplete();
        }
    };

    public RankingListView(Context context){
        super(context);
        doInit(context);
    }

    public RankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    protected void doInit(Context context) {
        this.mbGettingList = false;
        this.mbNeedClear   = false;
        this.mForward      = false;
        this.mbViewDetached= false;
        // Starts from the component page's parameters. setCmpParam replaces them.
        this.mstrCmpParam  = new String(RankingConstants.sCMP_PARAM);
        this.mCurrPositin  = 0;
        this.mContext      = context;

        LayoutInflater.from(context).inflate(R.layout.ranking_list_view, this, true);

        mLvRankData=(PullToRefreshListView) findViewById(R.id.rank_ptrlv_data);

        mAdapter=new RankingListAdapter(mContext);
        mLvRankData.setAdapter(mAdapter);

        // Both directions are enabled, matching the pull-down and pull-up handlers.
        mLvRankData.setMode(PullToRefreshBase.Mode.BOTH);
        mLvRankData.setOnRefreshListener(mListRefreshListen);
        mLvRankData.setOnLastItemVisibleListener(mOnLastItemVisible);

        // The footer is created hidden and added once; later results only toggle its visibility.
        getFootView().setVisibility(View.GONE);
        mLvRankData.getRefreshableView().addFooterView(getFootView());
    }

    /**
     * 返回本地数据中是否包含第一名
     * @return
     */
    private boolean getContainsRankFirst(){
        // False for an empty list or a non-numeric first rank.
        boolean bContains=false;
        if(0!=mAdapter.getCount()){
            try{
                String strRank=((RankingItemData)mAdapter.getItem(0)).getRank();
                bContains= (1==Integer.parseInt(strRank));
            }catch(NumberFormatException ne){
            }
        }
        return bContains;
    }

    /**
     * 返回当前需要拉取数据的起始Sort
     * @param iDirection
     * @return
     */
    private int getDataStartAt(int iDirection){
        // Example: a head rank of 21 in direction -1 gives 20, and a tail rank of 40 in direction
        // 1 gives 41. An empty list, or a rank that does not parse, gives 1.
        int iItemSize = mAdapter.getCount();
        int iStartAt = 1;
        if(0==iItemSize){
            // 如果当前列表项为空，起始Sort为1
            return iStartAt;
        }
        try{
            if(-1==iDirection){
                // 向前查找，刷新列表头数据
                iStartAt = Integer.parseInt(((RankingItemData)mAdapter.getItem(0)).getRank()) -1;
            }else{
                // 向后查找，刷新列表尾数据
                iStartAt = Integer.parseInt(((RankingItemData)mAdapter.getItem(iItemSize-1)).getRank()) +1;
            }
        }catch(NumberFormatException ne){
        }
        return iStartAt;
    }

    private void setListData(RankingListData result) {
        if (null != result) {
            if (null != result.getUserInfo()) {
                // The result's style type is copied onto the user info and each row before they
                // are shown.
                result.getUserInfo().setStyleType(result.getStyleType());
            }

            if ((null != result.getData()) && (0 < result.getData().length)) {
                for (RankingItemData data : result.getData()) {
                    data.setStyleType(result.getStyleType());
                }
            }

            // The my-rank header goes to the operate callback when MY_RANK_FIX is set, and to a
            // list header view otherwise.
            if (result.getShowMyRank()) {
                if(RankingConstants.MY_RANK_FIX){
                    if(mOperateCallBack != null){
                        mOperateCallBack.showHeader(result, mbNeedClear);
                    }
                }else{
                    addHeadViewToList(result.getUserInfo(), result.getStyleType());
                }
            } else {
                if(RankingConstants.MY_RANK_FIX){
                    if(mOperateCallBack != null){
                        mOperateCallBack.hideHeaderIfNeed();
                    }
                }else{
                    removeHeadView();
                }
            }
        	List<RankingItemData> rankingList = null == result.getData() ? null : Arrays.asList(result.getData());
            
            // Existing rows are cleared when mbNeedClear is set, even for an empty page, which
            // returns here after the header has been updated.
            if (mbNeedClear) {
                mAdapter.clearData();
            }
            if(rankingList == null || rankingList.isEmpty()){
                return;
            }
            // The last-page flag and the current rank are only updated for a non-empty page.
            mAdapter.makeSureIsLastPage(result.isLastPage());
            if (result.getUserInfo() != null) {
                mAdapter.setCurRank(result.getUserInfo().getRank());
            }
            // The rows from a pull-down go above the existing ones; a load-more is appended at the
            // current count.
            if (mForward) {
                mAdapter.addDataList(0, rankingList);
            } else {
                mAdapter.addDataList(mAdapter.getCount(), rankingList);
            }

            // Posted so the list has taken in the new rows before it scrolls back to the top after
            // a replacement.
            if(mbNeedClear){
                mLvRankData.getRefreshableView().post(new Runnable() {

                    @Override
                    public void run() {
                        mLvRankData.getRefreshableView().setSelection(0);
                    }
                });

            }
        }
    }
    /**
     * Creates the header once and reuses it; the click callback is attached only when the header
     * is created.
     */
    private void addHeadViewToList(RankingUserInfo userInfo, int type){
        if (null == mHeadView) {
            mHeadView = new RankingHeadView(mContext);
            mHeadView.setCallBack(mHeadClickCallBack);
            mLvRankData.getRefreshableView().addHeaderView(mHeadView);
        }
        mHeadView.setData(userInfo, type, mbNeedClear);
    }

    private void removeHeadView() {
        if (null != mHeadView) {
            mLvRankData.getRefreshableView().removeHeaderView(mHeadView);
        }
        // Nulled so the next addHeadViewToList builds and adds a fresh header.
        mHeadView = null;
    }

    /**
     * 请求我的排行榜信息<BR>
     * @category 排行<BR>
     */
    @Override
    public void getMyRankingData(){
        // Always replaces the rows; mForward is left as it was, which does not matter because the
        // adapter is cleared before the insert.
        if(mbGettingList){
            return;
        }
        mbGettingList=true;
        mbNeedClear=true;

        mLvRankData.setRefreshing();

        RankingListPresenter.getInstance().getMyRankingData(RankingCurShowType.TYPE_SHOW_LIST,mstrTabCode,
                mstrTagCode,mstrCmpParam,mGetListCallBack);
    }
    /**
     * 请求排行榜列表<BR>
     * @param bForceRefresh 是否强制刷新列表
     * @param iDirection 向服务器拉取数据的方向，1--向后拉取，-1--向前拉取
     * @param strTabCode 榜单code
     * @param strTagCode 排行标签
     * @category 排行<BR>
     */
    @Override
    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, int position){
        if(mbGettingList){
            return;
        }
        // The position and the clear flag are set before the request so the callback sees them.
        mCurrPositin = position;
        mbGettingList=true;
        mbNeedClear=bForceRefresh;

        // The end footer is hidden while a page loads and shown again by the result handler only
        // if the page is the last one.
        getFootView().setVisibility(View.GONE);

        mstrTabCode=strTabCode;
        mstrTagCode=strTagCode;

        // A forced refresh always starts at 1; otherwise the start comes from the current head or
        // tail rank.
        int iStartAt    = bForceRefresh? 1 : getDataStartAt(iDirection);
        RankingListPresenter.getInstance().getRankingListData(strTabCode,
                mstrTagCode,RankingCurShowType.TYPE_SHOW_LIST,iStartAt,iDirection,mstrCmpParam,mGetListCallBack);
    }
    
    /**
     * Created lazily so that doInit and the result handler share one footer.
     */
    private RankListNoMoreDataView getFootView(){
        if(null==mFootView){
        	mFootView=new RankListNoMoreDataView(mContext);
        }
        return mFootView;

    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before the detach completes so any late result is dropped.
        mbViewDetached=true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mbViewDetached=false;
    }
    
    @Override
    public void clearData(){
        // Removes the list header and all rows; a header held by the operate callback is left
        // alone.
        removeHeadView();
        mAdapter.clearData();
    }

    @Override
    public void setRetrieveBtn(int iRewardStatus){
        // Applies only when the header is a list header view that exists.
        if(!RankingConstants.MY_RANK_FIX && mHeadView != null){
            mHeadView.setRetrieveBtn(true, iRewardStatus);
        }
    }

    @Override
    public void setOperateCallBack(IRankOperateCallBack callBack){
        this.mOperateCallBack = callBack;
    }

    @Override
    public void setHeadClickCallBack(IRankHeadClickCallBack callBack){
        this.mHeadClickCallBack = callBack;
    }

    @Override
    public void setCmpParam(String strCmpParam){
        // Used by requests made after this call.
        this.mstrCmpParam = strCmpParam;
    }
}
