/*
 * Draws progress as a clockwise arc over whatever background the view has, starting at the top.
 * Max and progress can be set from any thread under the view's lock, and each change redraws
 * through postInvalidate.
 */
package com.nd.android.weiboui.widget.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度按钮：背景为按钮状态，外圈画出进度
 */
public class RoundProgressButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 4dp stroke, converted to pixels using the display density.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF1E88E5);
    }

    public synchronized void setMax(int max) {
        // Max is at least 1, so onDraw never divides by zero. Progress is clamped again so it
        // never exceeds the new max.
        mMax = Math.max(1, max);
        mProgress = Math.min(mProgress, mMax);
        postInvalidate();
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the stroked arc stays inside the view's bounds.
        float fInset = mPaint.getStrokeWidth() / 2;
        mArcRect.set(fInset, fInset, getWidth() - fInset, getHeight() - fInset);
        // The sweep is in degrees: progress 25 of 100 gives 90, a quarter circle. -90 starts the
        // arc at the top.
        canvas.drawArc(mArcRect, -90, 360f * getProgress() / getMax(), false, mPaint);
    }
}
