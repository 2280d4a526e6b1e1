/*
 * Shows a paged, pull-to-refresh list of the current user's past attempts at one exam, and opens a
 * result or analysis screen for a tapped attempt. The exam detail, measure type and custom data
 * come back from the arguments that newInstance writes. afterCreate reads the exam id from them
 * before it builds the views and asks for page 0. Pull-to-refresh, a tap on the error tip and a
 * named bus event all go through requestRefresh to reload page 0, while the load-more footer asks
 * for the page held in mPage. Each response goes to updateList, which replaces or appends rows and
 * sets the footer state and the next page number.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class ExamScoreListFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<UserExam> {
    /**
     * Rows asked for per request; updateList decides the end of the list from the server's count,
     * not from this size.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Next page index for load-more. Only updateList changes it, to the page just merged plus one,
     * and only when rows remain, so a final page leaves it as it was.
     */
    private int mPage = 0;
    private String mExamId;
    private ExamSimpleHeader mHeader;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvHistoryList;
    private ExamScoreListIntermediary mHistoryIntermediary;
    private LinearLayoutManager mVerLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    private TextView mTvTipContent;

    /**
     * Keyed by the same string that newInstance stores the argument under, so the two must stay in
     * step; afterCreate reads it without a null check.
     */
    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;
    /**
     * onItemClick checks this value to choose between the result screen and the analysis flow.
     */
    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;
    @Restore("CUSTOM_DATA")
    private String mCustomData;

    /**
     * Stores all three values as serializable arguments under the keys that the Restore fields
     * read back.
     */
    public static ExamScoreListFragment newInstance(ExamDetail examDetail, MeasureType measureType, String customData) {
        return (ExamScoreListFragment) FragmentBuilder.create(new ExamScoreListFragment())//
                .putSerializable("EXAM_DETAIL", examDetail)//
                .putSerializable("MEASURE_TYPE", measureType)//
                .putSerializable("CUSTOM_DATA", customData)//
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_history_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Set before initView and requestData because every history request and the custom result
        // config use it.
        mExamId = mExamDetail.getExamId();

        initView();
        requestData(0);
    }

    private void initView() {
        mHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_history_list);
        mRvHistoryList = (RecyclerView) findView(R.id.rv_history_list);
        mRlLoading = (RelativeLayout) findView(R.id.rl_exam_result_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_exam_result_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);

        // A tap on the error tip retries through onClick.
        mRlTip.setOnClickListener(this);

        mSrlContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });
        mHeader.bindBackAction(getActivity());
        mHeader.setCenterText(R.string.hyee_history_title);

        mVerLayoutManager = new LinearLayoutManager(getActivity());
        // The intermediary holds the rows and forwards item taps to onItemClick, the adapter wraps
        // it, and the load-more helper wraps the adapter to drive the footer state and call
        // requestLoadMore.
        mHistoryIntermediary = new ExamScoreListIntermediary(getActivity(), mExamDetail);
        mHistoryIntermediary.setOnItemClickListener(this);

        mAdapter = new RecyclerViewHeaderFooterAdapter(mVerLayoutManager, mHistoryIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvHistoryList, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });

        mRvHistoryList.setLayoutManager(mVerLayoutManager);
        mRvHistoryList.setAdapter(mAdapter);
    }

    /**
     * Hides both the list and the loading view and puts the message over an error icon, so the tip
     * is all that shows until it is tapped.
     */
    private void showErrorTip(String errorMsg) {
        mSrlContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(errorMsg);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * page is final so that both callbacks can tell a page-0 reload from a load-more.
     */
    private void requestData(final int page) {
        // The spinner is stopped in the completion action or in the error handler below.
        mSrlContainer.setRefreshing(true);
        getExamDataLayer().getExamService()
                .getExamsHistory(mExamId, UcManager.getUserId(), page, PAGE_SIZE)//
                .compose(this.<HistoryPageResult>transformSchedulers())//
                .subscribe(new Action1<HistoryPageResult>() {
                    @Override
                    public void call(HistoryPageResult historyPageResult) {
                        updateList(page, historyPageResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // A failure on page 0 hides the whole list behind the error tip. On a
                        // later page the list is kept, and the footer moves to STATE_FAILED only
                        // while the load state reads STATE_LOADING.
                        if (page == 0) {
                            showErrorTip(throwable.getMessage());
                        } else if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.STATE_LOADING) {
                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.STATE_FAILED);
                        }
                        mSrlContainer.setRefreshing(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mSrlContainer.setRefreshing(false);
                    }
                });
    }

    private void updateList(int page, HistoryPageResult historyPageResult) {
        // A null result changes nothing on screen. A null list still makes the list area visible
        // but leaves the rows and footer as they were.
        if (historyPageResult != null) {
            mSrlContainer.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            List<UserExam> historyList = historyPageResult.getUserExamList();

            if (historyList == null) {
                return;
            }

            // Page 0 replaces all rows, so a refresh drops rows from earlier pages; later pages
            // are appended after them.
            if (page == 0) {
                mHistoryIntermediary.setHistoryList(historyList);
            } else {
                mHistoryIntermediary.addHistoryList(historyList);
            }
            mAdapter.notifyDataSetChanged();
            // This compares the rows held after the merge with the server total. For example, with
            // a count of 45, pages 0 and 1 give 40 rows, so the footer goes to STATE_MORE and mPage
            // becomes 2. Page 2 brings the total to 45, so the footer goes to STATE_END.
            if (mHistoryIntermediary.getItemCount() >= historyPageResult.getCount()) {
                //已经到底了
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.STATE_END);
            } else {
                //等待加载更多
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.STATE_MORE);
                // Set from the page just merged, not from the old mPage, so a refresh that leaves
                // more rows sets the next load-more to page 1.
                mPage = page + 1;
            }
        }
    }

    private void requestLoadMore() {
        requestData(mPage);
    }

    /**
     * Runs on pull-to-refresh, on the error-tip tap and when the bus delivers this named event.
     * Clearing the sticky event first keeps it from being received again.
     */
    @ReceiveEvents(name = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    private void requestRefresh() {
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        requestData(0);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtil reports as a fast double click are ignored.
        if (!FastClickUtil.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.tv_header_left) {
                getActivity().finish();
            } else if (id == R.id.rl_exam_result_tip) {
                // Shows the loading view in place of the tip; updateList hides it again once a
                // result arrives, while a page-0 failure brings the tip back.
                mRlLoading.setVisibility(View.VISIBLE);
                mRlTip.setVisibility(View.GONE);
                requestRefresh();
            }
        }
    }

    @Override
    public void onItemClick(int position, UserExam userExam) {
        // EXAM_CUSTOM attempts open the result activity with a config built from this exam and the
        // tapped attempt, marked as coming from the score list. Other types go to the exam
        // analysis flow with a config built from the attempt and measure type.
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {
            MeasureResultConfig config = new MeasureResultConfig.Builder()//
                    .setMeasureId(mExamId)
                    .setMeasureType(mMeasureType)//
                    .setCustomData(mCustomData)//
                    .setUserExam(userExam)//
                    .setFromScore(true)
                    .build();
            MeasureResultActivity.launch(getContext(), config);
        } else {
            MeasureProblemProvider.analyseExam(getContext(), MeasureProblemConfigHelper.createMeasureProblemConfigByUserExam(userExam, mMeasureType));
        }
    }

    /**
     * Closes the hosting activity when the bus delivers this event, after clearing its sticky
     * copy.
     */
    @ReceiveEvents(name = "ele.exam.CLOSE_SCORE_LIST")
    private void finishSelf() {
        EventBus.clearStickyEvents("ele.exam.CLOSE_SCORE_LIST");
        getActivity().finish();
    }
}
