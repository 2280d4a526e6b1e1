/*
 * Adds a text footer to a list and uses it to drive paging. The constructor installs the footer in
 * the adapter and a scroll listener on the list. When the footer state is STATE_MORE and the last
 * item is visible, or when the user taps the footer after STATE_FAILED, loadMore switches the
 * footer to loading and calls the listener. The caller then reports the outcome with
 * setBottomState.
 */
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * 列表加载更多：底部状态 0 加载中、1 加载失败（点击重试）、2 没有更多、3 可加载更多；
 * 滑到底部且可加载更多时通知加载
 */
public class RecyclerViewLoadMoreUtil {
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_END = 2;
    public static final int STATE_MORE = 3;

    private final TextView mFooter;
    /**
     * Starts at STATE_END, so scrolling fires nothing until the caller sets STATE_MORE.
     */
    private int mLoadState = STATE_END;
    private LoadMoreListener mListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 that gives 24 px of padding on each side.
        int iPadding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(iPadding, iPadding, iPadding, iPadding);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer retries only after a failure; taps in other states do
                // nothing.
                if (mLoadState == STATE_FAILED) {
                    loadMore();
                }
            }
        });
        adapter.setFooter(mFooter);
        setBottomState(STATE_END);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The list must use a LinearLayoutManager, since any other manager throws
                // ClassCastException here.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // The item count includes the footer. With 10 rows plus the footer the count is
                // 11, so loading starts once position 10, the footer itself, is visible.
                if (mLoadState == STATE_MORE && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public void setBottomState(int iState) {
        mLoadState = iState;
        // An unknown value shows the no-more text but is still stored as given, so neither scroll
        // nor tap starts a load afterwards.
        switch (iState) {
            case STATE_LOADING:
                mFooter.setText(R.string.hyee_load_more_loading);
                break;
            case STATE_FAILED:
                mFooter.setText(R.string.hyee_load_more_failed);
                break;
            case STATE_MORE:
                mFooter.setText(R.string.hyee_load_more);
                break;
            default:
                mFooter.setText(R.string.hyee_load_more_end);
                break;
        }
    }

    private void loadMore() {
        // The state becomes STATE_LOADING before the listener runs, so further onScrolled calls do
        // not fire again. It stays loading until the caller sets another state.
        setBottomState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
