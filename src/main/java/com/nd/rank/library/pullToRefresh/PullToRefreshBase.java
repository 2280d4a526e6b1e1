/*
 * Vertical layout that wraps a scrollable view, supplied by the subclass, between a header hint
 * and a footer hint. A vertical drag past an edge becomes a refresh request. onInterceptTouchEvent
 * watches each gesture and takes it over once the finger moves beyond the touch slop away from an
 * edge the subclass reports as reached. onTouchEvent then shows pull or release text. If the
 * finger lifts past the threshold, it enters the refreshing state and calls the listener. While
 * refreshing, no gesture is intercepted until onRefreshComplete hides both hints.
 */
package com.nd.rank.library.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;

/**
 * 下拉刷新、上拉加载的基类：头部和底部的提示，包裹一个可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which edges may be pulled. DISABLED stops both interception and the claiming of new touches.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Finger travel is divided by this, so the pull distance is half the drag distance.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderLayout;
    private TextView mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mbRefreshing;
    private boolean mbBeingDragged;
    /**
     * True for a pull at the top (header), false for one at the bottom (footer). It is fixed when
     * the drag starts.
     */
    private boolean mbFromStart;
    /**
     * Y of the last ACTION_DOWN the interceptor saw. Both touch methods measure distance from it.
     */
    private float mfInitialY;
    private final int miTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Smallest movement the platform treats as a scroll, so taps and small jitters never start
        // a pull.
        miTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        // createRefreshableView runs inside this base constructor, before the subclass's own field
        // initialisers. Implementations must not rely on values those initialisers set.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the refreshable view all the space left after the header
        // and footer.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createLoadingLayout(Context context) {
        TextView tvLoading = new TextView(context);
        tvLoading.setGravity(Gravity.CENTER);
        // Padding of 12dp. The release threshold in onTouchEvent is derived from it.
        int iPadding = (int) (12 * getResources().getDisplayMetrics().density);
        tvLoading.setPadding(0, iPadding, 0, iPadding);
        tvLoading.setVisibility(GONE);
        return tvLoading;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图已在底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** 显示正在刷新，不通知监听 */
    public final void setRefreshing() {
        // Setting the flag also stops new pulls from being intercepted until onRefreshComplete.
        mbRefreshing = true;
        mHeaderLayout.setText(R.string.ranking_refreshing_label);
        mHeaderLayout.setVisibility(VISIBLE);
    }

    public final void onRefreshComplete() {
        // Clears the refreshing flag and hides both hints, whichever edge started the refresh.
        mbRefreshing = false;
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted while disabled or refreshing, so children get every touch.
        if (mMode == Mode.DISABLED || mbRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mfInitialY = event.getY();
                mbBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float fDiff = event.getY() - mfInitialY;
                // A positive diff means the finger moved down. Only a downward pull at the top or
                // an upward push at the bottom starts a drag, and each needs both its mode check
                // and its edge check.
                if (fDiff > miTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mbBeingDragged = true;
                    mbFromStart = true;
                } else if (fDiff < -miTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mbBeingDragged = true;
                    mbFromStart = false;
                }
                break;
            default:
                break;
        }
        // Returning true makes this layout take the gesture: the child gets ACTION_CANCEL, and
        // later events go to onTouchEvent.
        return mbBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mbBeingDragged) {
            // Claiming ACTION_DOWN keeps later events of a gesture that no child used coming here.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED && !mbRefreshing;
        }
        int iPull = Math.round(Math.abs(event.getY() - mfInitialY) / FRICTION);
        // Example: at density 2 the padding is 24 px, so the threshold is 96. A finger travel of
        // 200 px gives 100 after friction, which is past it; 190 px gives 95, which is not.
        boolean bRelease = iPull > mHeaderLayout.getPaddingTop() * 4;
        // The hint to update follows the edge fixed when the drag started.
        TextView tvLoading = mbFromStart ? mHeaderLayout : mFooterLayout;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                tvLoading.setVisibility(VISIBLE);
                tvLoading.setText(bRelease ? R.string.ranking_release_label
                        : mbFromStart ? R.string.ranking_pull_label : R.string.ranking_pull_up_label);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mbBeingDragged = false;
                // CANCEL never starts a refresh, even past the threshold; only a real lift does.
                if (bRelease && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mbRefreshing = true;
                    // The hint stays visible with the refreshing text until onRefreshComplete
                    // hides it.
                    tvLoading.setText(R.string.ranking_refreshing_label);
                    if (mOnRefreshListener2 != null) {
                        if (mbFromStart) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            mOnRefreshListener2.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    // Released before the threshold: the hint just disappears.
                    tvLoading.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
