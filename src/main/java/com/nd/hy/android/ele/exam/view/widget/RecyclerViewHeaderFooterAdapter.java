/*
 * RecyclerView adapter that forwards data rows to an IRecyclerViewIntermediary and can append one
 * footer view after them. The footer sits at the position equal to the intermediary's item count.
 * RecyclerViewLoadMoreUtil installs the footer through setFooter and manages its content.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表适配器：数据项交给中间层，末尾可带一个底部视图
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE keeps the footer type from colliding with ordinary row types such as 0.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final IRecyclerViewIntermediary mIntermediary;
    private View mFooter;

    public interface IRecyclerViewIntermediary {
        int getItemCount();

        int getItemViewType(int position);

        RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

        void populateViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public RecyclerViewHeaderFooterAdapter(LinearLayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
    }

    public void setFooter(View footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    public boolean isFooter(int position) {
        // With 5 data items the footer is position 5 and getItemCount returns 6; without a footer
        // no position counts as the footer.
        return mFooter != null && position == mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mIntermediary.getItemCount() + (mFooter == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mIntermediary.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so it is detached before reuse in a new holder;
            // adding it elsewhere would otherwise throw IllegalStateException.
            if (mFooter.getParent() != null) {
                ((ViewGroup) mFooter.getParent()).removeView(mFooter);
            }
            // The footer spans the list width and takes only the height its content needs.
            mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is not bound here; its text comes from its owner, such as
        // RecyclerViewLoadMoreUtil.setBottomState.
        if (!isFooter(position)) {
            mIntermediary.populateViewHolder(holder, position);
        }
    }
}
