/*
 * Supplies the rows of the ranking list from a list of items. Each row is drawn with a reused or
 * new grade item view, which is given the current rank and whether to draw a divider. Data changes
 * refresh the list at once. The last-page flag and the current rank take effect only at the next
 * redraw.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.itemView.RankListGradeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单列表适配器
 */
public class RankingListAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankingItemData> mListData = new ArrayList<RankingItemData>();
    private boolean mbLastPage;
    private String mstrCurRank = "";

    public RankingListAdapter(Context context) {
        mContext = context;
    }

    public void clearData() {
        mListData.clear();
        // A cleared list starts again from its first page, so the last-page flag is reset as well.
        mbLastPage = false;
        notifyDataSetChanged();
    }

    public void addDataList(int iIndex, List<RankingItemData> listData) {
        // Inserts at iIndex and shifts later rows down. An index past the current size throws
        // IndexOutOfBoundsException.
        mListData.addAll(iIndex, listData);
        notifyDataSetChanged();
    }

    public void makeSureIsLastPage(boolean bLastPage) {
        mbLastPage = bLastPage;
    }

    public void setCurRank(String strCurRank) {
        mstrCurRank = strCurRank;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a convertView of the grade item type is reused; any other view is ignored and a new
        // one is made.
        RankListGradeItemView itemView = convertView instanceof RankListGradeItemView
                ? (RankListGradeItemView) convertView : new RankListGradeItemView(mContext);
        itemView.setCurRank(mstrCurRank);
        // The last row of the last page has no divider below it.
        itemView.setData(position, mListData.get(position), !(mbLastPage && position == mListData.size() - 1));
        return itemView;
    }
}
