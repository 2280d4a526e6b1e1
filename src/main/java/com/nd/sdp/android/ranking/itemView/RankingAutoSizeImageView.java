/*
 * An ImageView that sizes itself from its drawable's aspect ratio and paints a separately supplied
 * bitmap with rounded top corners. In onMeasure, a wrap_content dimension is replaced by an exact
 * size from getRatio and the other dimension. A bitmap given to setTopRoundRecBmp is scaled to the
 * view's width and masked by createRoundCornerImage on each draw. onDraw never calls super, so the
 * ordinary drawable only feeds the measurement.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.android.ranking.R;

public class RankingAutoSizeImageView  extends ImageView {

    /**
     * Set once the layout params report wrap_content, and they stay true for the life of the view.
     */
    private boolean widthWrapContent;
    private boolean heightWrapContent;

    private Bitmap                  mBmpSrc;        //原图

    public  RankingAutoSizeImageView(Context context) {
        super(context);
    }

    public RankingAutoSizeImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingAutoSizeImageView(final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Layout params must be set, as they are once the view has been added to a parent.
         ViewGroup.LayoutParams p = getLayoutParams();
        if(p.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthWrapContent = true;
        }
        if(p.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightWrapContent = true;
        }

        // When both dimensions wrap, only the height is derived, from the given width.
        if (heightWrapContent) {
            float ratio = getRatio();

            String showRation = null;
            if (showRation != null) {
                try {
                    ratio = Float.parseFloat(showRation);
                } catch (final Exception ex) {
                }
            }

            // Example: width spec 300, 10px padding on each side, 400x200 drawable (ratio 2): 280
            // / 2 + 20 + 0.5 = 160.5, so the height is exactly 160.
            if (ratio > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                int height = (int) (width / ratio + getPaddingTop() + getPaddingBottom() + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        } else if (widthWrapContent) {
            float ratio = getRatio();
            // Example: height spec 200, no padding, ratio 1.5: 200 * 1.5 + 0.5 gives an exact
            // width of 300. A ratio that is not positive leaves both specs unchanged.
            if (ratio > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                int width = (int) (height * ratio + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Intrinsic width over intrinsic height, or 0 when there is no drawable or either dimension is
     * 0.
     */
    protected float getRatio() {
        float ratio = 0;
        Drawable d = getDrawable();
        if (d != null) {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            if (w != 0 && h != 0) {
                ratio = ((float) w) / h;
            }
        }
        return ratio;
    }

    /**
     * The bitmap is only stored here and is used by the next onDraw.
     */
    public void setTopRoundRecBmp(Bitmap bmp){
        mBmpSrc=bmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rejects missing or empty bitmaps, which also keeps the height/width division in
        // createRoundCornerImage from dividing by zero.
        if(mBmpSrc == null || mBmpSrc.getHeight() == 0 || mBmpSrc.getWidth() == 0)
            return;

        // A new masked bitmap is built on every draw.
        Bitmap bmp= createRoundCornerImage(mBmpSrc);
        canvas.drawBitmap(bmp, 0, 0, null);
    }

    /**
     * @param  source 图片源
     * @return Bitmap 返回图片
     */
    private Bitmap createRoundCornerImage(Bitmap source) {

        // 图片源

        float fRate = (float) (mBmpSrc.getHeight()*1.0/mBmpSrc.getWidth());
        // Keeps the source's aspect ratio at the view's width: a 200x100 source in a 400px-wide
        // view gives a rate of 0.5 and a height of 200.
        int iTargetHeight = (int) (getWidth() * fRate);

        // 画笔
        final Paint paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        // 背景图片
        Bitmap target = Bitmap.createBitmap(getWidth(), iTargetHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(target);
        // 创建矩形
        RectF rectSource = new RectF(0, 0, getWidth(), iTargetHeight);
        // 上圆下直角
        int iRadius =(int) getResources().getDimension(R.dimen.ranking_dimen_dip2);

        // Paints the mask: a rounded rectangle, then a plain rectangle over the bottom radius
        // strip that squares off the lower corners.
        canvas.drawRoundRect(rectSource, iRadius, iRadius, paint);
        RectF rectPatch = new RectF(0,iTargetHeight-iRadius,getWidth(), iTargetHeight);
        canvas.drawRect(rectPatch, paint);

        // SRC_IN keeps source pixels only where the mask was painted, so the scaled source takes
        // on the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, rectSource, paint);
        return target;
    }

}
