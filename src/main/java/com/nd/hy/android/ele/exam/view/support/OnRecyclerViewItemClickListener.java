/*
 * Callback for a tap on a list row, given its position and item.
 */
package com.nd.hy.android.ele.exam.view.support;

/**
 * 列表项点击
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(int position, T item);
}
