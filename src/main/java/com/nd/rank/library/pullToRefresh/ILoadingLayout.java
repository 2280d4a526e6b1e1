/*
 * Setters for the labels, drawable and typeface of a pull-to-refresh loading indicator, covering
 * its pull, release, refreshing and last-updated text.
 */
package com.nd.rank.library.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 主要定义了Loading体,如:正在刷新标签、拉动加载标签、松开刷新标签等......
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

}
