/*
 * A TextView that displays a ranking item's name; setData replaces the text on every call, so a
 * view reused for another item shows only the latest name.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.sdp.android.ranking.entiy.RankingItemData;

/**
 * 榜单项的名字
 */
public class RankingNameIconDepartView extends TextView {

    public RankingNameIconDepartView(Context context) {
        super(context);
    }

    public RankingNameIconDepartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RankingItemData data) {
        setText(data.getName());
    }
}
