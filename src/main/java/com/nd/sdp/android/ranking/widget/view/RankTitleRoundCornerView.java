/*
 * A plain TextView subclass with no behavior of its own beyond the two standard constructors for
 * code and layouts.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 当前用户的“我”角标
 */
public class RankTitleRoundCornerView extends TextView {

    public RankTitleRoundCornerView(Context context) {
        super(context);
    }

    public RankTitleRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
