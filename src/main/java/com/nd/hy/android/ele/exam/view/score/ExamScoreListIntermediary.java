/*
 * Supplies the data rows for RecyclerViewHeaderFooterAdapter from a list of UserExam attempts.
 * Each row is a padded TextView showing score, total and submit time. setHistoryList replaces the
 * rows for a first page and addHistoryList appends later pages. Neither method notifies the
 * adapter, so the caller must refresh it after changing the list.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作答历史列表项：得分与提交时间
 */
public class ExamScoreListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {
    private final Context mContext;
    /**
     * Elements are copied into this list, so later changes to the list a caller passed in do not
     * reach the rows.
     */
    private final List<UserExam> mHistoryList = new ArrayList<>();
    private OnRecyclerViewItemClickListener<UserExam> mListener;

    public ExamScoreListIntermediary(Context context, ExamDetail examDetail) {
        mContext = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserExam> listener) {
        mListener = listener;
    }

    public void setHistoryList(List<UserExam> historyList) {
        mHistoryList.clear();
        mHistoryList.addAll(historyList);
    }

    public void addHistoryList(List<UserExam> historyList) {
        mHistoryList.addAll(historyList);
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every data row has the single type 0; the adapter keeps Integer.MIN_VALUE for its
        // footer, so the two never clash.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        TextView tvRow = new TextView(mContext);
        // 16 dp of padding, for example 32 px at density 2.0.
        int iPadding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        tvRow.setPadding(iPadding, iPadding, iPadding, iPadding);
        return new RecyclerView.ViewHolder(tvRow) {
        };
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserExam userExam = mHistoryList.get(position);
        ((TextView) holder.itemView).setText(mContext.getString(R.string.hyee_history_item,
                userExam.getScore(), userExam.getTotalScore(), userExam.getSubmitTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one captured at bind time, and the listener is read when
                    // the click happens, so a listener set after binding still receives clicks.
                    mListener.onItemClick(position, userExam);
                }
            }
        });
    }
}
