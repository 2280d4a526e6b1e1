/*
 * Row of equal-width text tabs built from the titles of a ViewPager's adapter. The current page's
 * tab is coloured, and each tab can show a red dot. The indicator registers itself as the pager's
 * page change listener, recolours the tabs when a page is selected, and passes every pager
 * callback on to one outside listener. Dot flags are kept by page index in a SparseBooleanArray,
 * which outlives tab rebuilds and is applied whenever tabs are created.
 */
package com.nd.sdp.android.ranking.commonView.PageIndicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;

/**
 * 榜单tab指示器：每页一个标题，可带红点
 */
public class CommonTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Indices missing from the map read as false, so tabs start with no dot. After setDotMap this
     * field holds the caller's own array, so setTabViewDot writes into it.
     */
    private SparseBooleanArray mDotMap = new SparseBooleanArray();

    public CommonTabPageIndicator(Context context) {
        super(context);
    }

    public CommonTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotMap(SparseBooleanArray dotMap) {
        mDotMap = dotMap;
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The pager must already have its adapter, because the tabs are built from it at this
        // point.
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setTabViewDot(int iIndex, boolean bShow) {
        mDotMap.put(iIndex, bShow);
        // For an index with no tab yet, the flag is only recorded and is shown when tabs are next
        // built.
        if (iIndex < getChildCount()) {
            setDot((TextView) getChildAt(iIndex), bShow);
        }
    }

    private void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch. With no pager or no adapter, the row stays empty.
        removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int iPos = i;
            TextView tvTab = new TextView(getContext());
            tvTab.setGravity(Gravity.CENTER);
            tvTab.setText(adapter.getPageTitle(i));
            tvTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(iPos);
                }
            });
            setDot(tvTab, mDotMap.get(i));
            // Width 0 with weight 1 splits the row equally between the tabs.
            addView(tvTab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colours the tabs for the pager's current page, since a rebuild triggers no selection
        // callback.
        select(mViewPager.getCurrentItem());
    }

    private void setDot(TextView tvTab, boolean bShow) {
        GradientDrawable dot = null;
        if (bShow) {
            // Dot diameter of 6dp, for example 18 px at density 3.
            int iSize = (int) (6 * getResources().getDisplayMetrics().density);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(getResources().getColor(R.color.ranking_red_dot));
            dot.setSize(iSize, iSize);
        }
        // A null dot removes any drawable set earlier, so hiding a dot goes through the same call
        // as showing one.
        tvTab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
    }

    private void select(int iPos) {
        // Every child is cast to TextView; all children come from notifyDataSetChanged.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == iPos ? R.color.colorPrimary : R.color.ranking_text_main));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are recoloured first, then the call is passed on to the outside listener.
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
