/*
 * A TextView that displays a ranking item's value; setData replaces the text on every call, so a
 * recycled view shows only the latest item.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.sdp.android.ranking.entiy.RankingItemData;

/**
 * 榜单项的排行数值
 */
public class RankingIconTextView extends TextView {

    public RankingIconTextView(Context context) {
        super(context);
    }

    public RankingIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int iType, RankingItemData data) {
        setText(data.getValue());
    }
}
