/*
 * Pull-to-refresh wrapper around a ListView that it creates itself. It tells the base class's pull
 * detection when the list is at its top or bottom edge. It also notifies a listener when the end
 * of the list scrolls into view.
 */
package com.nd.rank.library.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Result of the previous scroll check. The listener fires only when this changes from false to
     * true.
     */
    private boolean mbLastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Told once each time the last item comes into view.
                boolean bVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                // Example: 20 items with 9 shown from position 10 (items 10 to 18) give 19 ≥ 19,
                // so the call fires while the last item is still one row away. With 0 items it
                // never fires.
                if (bVisible && !mbLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                mbLastItemVisible = bVisible;
            }
        });
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // An empty list, or one with no children laid out yet, counts as being at both edges, so
        // pulls work on empty content.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        // At the top only when row 0 is shown and its top has not scrolled above the list's top
        // padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        // At the bottom only when the last adapter item is shown and its bottom lies within the
        // list's height.
        return listView.getLastVisiblePosition() == listView.getCount() - 1 && lastChild.getBottom() <= listView.getHeight();
    }
}
