/*
 * Centered footer text with 12dp padding on every side; it starts with the default no-more-data
 * string, and setBottomText replaces it with the server's end text.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;

/**
 * 最后一页的底部布局
 */
public class RankListNoMoreDataView extends TextView {

    public RankListNoMoreDataView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int iPadding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(iPadding, iPadding, iPadding, iPadding);
        setText(R.string.ranking_no_more_data);
    }

    public void setBottomText(String strText) {
        setText(strText);
    }
}
