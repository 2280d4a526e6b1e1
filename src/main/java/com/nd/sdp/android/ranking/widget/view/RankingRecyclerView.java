/*
 * Shows a ranking as a two-column grid in a pull-to-refresh layout, between an optional my-rank
 * head and a last-page footer. Scrolling down onto the last item asks RankingListPresenter for the
 * ranks after the list; pulling down asks for those before it, or reloads from rank 1 when the
 * first item is already rank 1. mbGettingList allows one request at a time: getRankList and
 * getMyRankingData set it, and the shared callback clears it on success or failure. That callback
 * merges each page into mListData and drives the head, inline or through the host when MY_RANK_FIX
 * is set.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.itemView.RankListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 宫格排行榜：两列网格，下拉刷新或向前拉取，滑到底部加载后面的名次，一次只发一个请求
 */
public class RankingRecyclerView extends LinearLayout implements IRankViewInterface {
    private static final int SHOW_TYPE_WATER_FALL = RankingConstants.RankingCurShowType.TYPE_SHOW_WATER_FALL;

    /**
     * True from sending a request until its callback runs; while set, every new request call
     * returns early.
     */
    private boolean mbGettingList;
    /**
     * Whether the pending reply replaces the list instead of adding to it; set per request.
     */
    private boolean mbNeedClear;
    /**
     * Whether the next page goes in front of the held items rather than after them.
     */
    private boolean mForward;
    private String mstrTabCode;
    private String mstrTagCode;
    /**
     * Starts as a copy of RankingConstants.sCMP_PARAM taken when the view is built; setCmpParam
     * overrides it.
     */
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);
    private int mCurrPositin;

    private RankingHeadView mHeadView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private RankListNoMoreDataView mFootView;
    private List<RankingItemData> mListData = new ArrayList<RankingItemData>();
    /**
     * The current user's rank from the latest non-empty page whose user info has one, handed to
     * each bound item; empty until then.
     */
    private String mstrCurRank = "";
    private IRankOperateCallBack mOperateCallBack;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RankListGradeItemView itemView = new RankListGradeItemView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RankListGradeItemView itemView = (RankListGradeItemView) holder.itemView;
            // Set before setData so the item has the user's rank when it binds; grid items bind
            // with true, where the head's row binds with false.
            itemView.setCurRank(mstrCurRank);
            itemView.setData(position, mListData.get(position), true);
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }
    };

    private StarCallBack<RankingListData> mGetListCallBack = new StarCallBack<RankingListData>() {
        @Override
        public void onSuccess(RankingListData result) {
            // Cleared before any early return, so a null reply still lets the next request go out.
            mbGettingList = false;
            mRefreshLayout.setRefreshing(false);
            if (result == null) {
                return;
            }
            if (RankingConstants.RankingStyleType.TYPE_ORG == result.getStyleType()) {
                EventBus.postEvent(RankingConstants.EVENT_BUS_SHOW_STYLE_MENU, new MenuEvent(mCurrPositin, 17));
            }
            setListData(result);
            // Evaluated after the merge: the footer shows only for a last page while at least one
            // item is held.
            mFootView.setVisibility(result.isLastPage() && !mListData.isEmpty() ? VISIBLE : GONE);
            // Without end text the footer keeps whatever text it had, at first the default
            // no-more-data string.
            if (result.isLastPage() && result.getEndText() != null && !result.getEndText().isEmpty()) {
                mFootView.setBottomText(result.getEndText());
            }
        }

        @Override
        public void onFail(Exception e) {
            // A failure only clears the busy flag and spinner; held items stay, so the user can
            // retry by scrolling or pulling.
            super.onFail(e);
            mbGettingList = false;
            mRefreshLayout.setRefreshing(false);
        }
    };

    public RankingRecyclerView(Context context) {
        super(context);
        doInit(context);
    }

    public RankingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    private void doInit(Context context) {
        setOrientation(VERTICAL);
        mHeadView = new RankingHeadView(context);
        // The inline head starts hidden; only setListData shows it, and only when MY_RANK_FIX is
        // off.
        mHeadView.setVisibility(GONE);
        addView(mHeadView);

        mRecyclerView = new RecyclerView(context);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Example: with 20 items, a downward scroll that brings index 19 into view
                // requests direction 1, starting at the last item's rank plus one.
                if (dy > 0 && !mbGettingList && layoutManager.findLastVisibleItemPosition() == mListData.size() - 1) {
                    mForward = false;
                    getRankList(false, 1, mstrTabCode, mstrTagCode, mCurrPositin);
                }
            }
        });

        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while another request is pending keeps the pending page's direction.
                if (mbGettingList) {
                    return;
                }
                // Holding rank 1 means nothing comes before it, so the pull reloads from rank 1.
                boolean bRankFirst = !mListData.isEmpty() && RankingConstants.RANK.FIRST.equals(mListData.get(0).getRank());
                getRankList(bRankFirst, bRankFirst ? 1 : -1, mstrTabCode, mstrTagCode, mCurrPositin);
                // Set after getRankList, which resets it to false, so a backward page is inserted
                // in front; for a forced reload the list is cleared first, so the side makes no
                // difference.
                mForward = true;
            }
        });
        // Height 0 with weight 1 gives the grid all the space left between head and footer.
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mFootView = new RankListNoMoreDataView(context);
        mFootView.setVisibility(GONE);
        addView(mFootView);
    }

    /**
     * Example: held ranks 21 to 40 give 20 for direction -1 and 41 for any other direction; an
     * empty list or a rank that does not parse gives 1. onRefresh never asks backward from rank 1,
     * which would give 0.
     */
    private int getDataStartAt(int iDirection) {
        if (mListData.isEmpty()) {
            return 1;
        }
        try {
            if (-1 == iDirection) {
                return Integer.parseInt(mListData.get(0).getRank()) - 1;
            }
            return Integer.parseInt(mListData.get(mListData.size() - 1).getRank()) + 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Head first, then items: with MY_RANK_FIX the host shows or hides a fixed header, otherwise
     * the inline head does.
     */
    private void setListData(RankingListData result) {
        if (result.getShowMyRank()) {
            if (RankingConstants.MY_RANK_FIX) {
                if (mOperateCallBack != null) {
                    mOperateCallBack.showHeader(result, mbNeedClear);
                }
            } else {
                mHeadView.setVisibility(VISIBLE);
                mHeadView.setData(result.getUserInfo(), result.getStyleType(), mbNeedClear);
            }
        } else if (RankingConstants.MY_RANK_FIX) {
            if (mOperateCallBack != null) {
                mOperateCallBack.hideHeaderIfNeed();
            }
        } else {
            mHeadView.setVisibility(GONE);
        }

        // The clear happens even when the reply holds no items, so a forced refresh onto an empty
        // page leaves an empty grid.
        if (mbNeedClear) {
            mListData.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (result.getData() == null || result.getData().length == 0) {
            return;
        }
        for (RankingItemData data : result.getData()) {
            // Each item gets the page's style type before binding, as the user info does in
            // RankingHeadView.setData.
            data.setStyleType(result.getStyleType());
        }
        if (result.getUserInfo() != null && result.getUserInfo().getRank() != null) {
            mstrCurRank = result.getUserInfo().getRank();
        }
        // Forward pages go to index 0 so ranks stay ascending: holding 21 to 40, a returned page
        // of 1 to 20 lands before them.
        mListData.addAll(mForward ? 0 : mListData.size(), Arrays.asList(result.getData()));
        mAdapter.notifyDataSetChanged();
        if (mbNeedClear) {
            // Replaced data starts from the first item, as the list view does.
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * A call while a request is pending is dropped, along with its tab, tag and position.
     */
    @Override
    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, int position) {
        if (mbGettingList) {
            return;
        }
        mCurrPositin = position;
        mbGettingList = true;
        mbNeedClear = bForceRefresh;
        // Each request starts as an append; onRefresh sets mForward to true after this call for
        // backward pages.
        mForward = false;
        // The footer hides while a page loads, and the reply decides whether it shows again.
        mFootView.setVisibility(GONE);
        mstrTabCode = strTabCode;
        mstrTagCode = strTagCode;
        int iStartAt = bForceRefresh ? 1 : getDataStartAt(iDirection);
        RankingListPresenter.getInstance().getRankingListData(strTabCode, strTagCode, SHOW_TYPE_WATER_FALL,
                iStartAt, iDirection, mstrCmpParam, mGetListCallBack);
    }

    /**
     * Uses the tab and tag from the last getRankList call, which are null if none came first. The
     * reply replaces the list, so whatever mForward was left as makes no difference.
     */
    @Override
    public void getMyRankingData() {
        if (mbGettingList) {
            return;
        }
        mbGettingList = true;
        mbNeedClear = true;
        // Shows the spinner by hand, since no pull gesture started it; the callback hides it.
        mRefreshLayout.setRefreshing(true);
        RankingListPresenter.getInstance().getMyRankingData(SHOW_TYPE_WATER_FALL, mstrTabCode, mstrTagCode,
                mstrCmpParam, mGetListCallBack);
    }

    /**
     * Leaves the busy flag alone, so a reply already on its way still lands in the emptied list.
     */
    @Override
    public void clearData() {
        mHeadView.setVisibility(GONE);
        mListData.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With a fixed header the host owns the reward button, so this only updates the inline head.
     */
    @Override
    public void setRetrieveBtn(int iRewardStatus) {
        if (!RankingConstants.MY_RANK_FIX) {
            mHeadView.setRetrieveBtn(true, iRewardStatus);
        }
    }

    @Override
    public void setOperateCallBack(IRankOperateCallBack callBack) {
        mOperateCallBack = callBack;
    }

    @Override
    public void setHeadClickCallBack(IRankHeadClickCallBack callBack) {
        mHeadView.setCallBack(callBack);
    }

    @Override
    public void setCmpParam(String strCmpParam) {
        mstrCmpParam = strCmpParam;
    }
}
