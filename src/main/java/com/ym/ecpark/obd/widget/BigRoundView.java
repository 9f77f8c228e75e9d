/*
 * Draws a growing arc on an oval that scales with Configure.screenDensity. startPaint resets the
 * sweep and turns drawing on. Each onDraw then draws the arc, adds 0.5 degrees and calls
 * invalidate again, until the sweep reaches 360 or stopPaint freezes it. Callers can read the
 * progress with getmSweep and change the colour with changeColor.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 
 * 描述： 大圆画弧
 * 
 */
public class BigRoundView extends View {

    /**
     * Degrees added per frame, so a full circle takes 720 redraws.
     */
    private static final float SWEEP_INC = 0.5f;

    private float mStart;

    private float mSweep;

    private boolean isStartPaintCover = false;

    private boolean isStopPaintCover = false;

    private boolean isPaintBg = false;

    /**
     * Stroke width in density-independent units; it is also the oval's top-left inset.
     */
    private int width = 40;

    /**
     * The oval's right and bottom edge, scaled by density the same way.
     */
    private int size = 200;

    private Paint mPaint;

    private boolean mUseCenter;

    private RectF mBigOval;

    private Paint mFramePaint;

    public BigRoundView(Context context) {
        this(context, null);
    }

    public BigRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // At density 2 the stroke is 80 px.
        mPaint.setStrokeWidth(width * Configure.screenDensity);

        mPaint.setColor(0xFF9EC622);
        mPaint.setAntiAlias(true);

        // False draws only the arc outline, not a wedge joined to the centre.
        mUseCenter = false;

        // 大圆
        mBigOval = new RectF(width * Configure.screenDensity, width * Configure.screenDensity,
                size * Configure.screenDensity, size * Configure.screenDensity);
        
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(0);

    }

    private void drawArcs(Canvas canvas, RectF oval, boolean useCenter, Paint paint) {
        canvas.drawArc(oval, mStart, mSweep, useCenter, paint);
    }

    private void drawArcsBg(Canvas canvas, RectF oval, boolean useCenter, Paint paint) {
        canvas.drawArc(oval, mStart, 360, useCenter, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 覆盖绿色大圆
        if (isStartPaintCover) {
            drawArcs(canvas, mBigOval, mUseCenter, mPaint);
            // Growth stops once the sweep reaches 360 or after stopPaint, but the arc is still
            // drawn at its last sweep on each later draw.
            if (mSweep < 360 && !isStopPaintCover) {
                mSweep += SWEEP_INC;
                invalidate();
            }
        }
    }

    /**
     * 大圆画圈圈开始
     */
    public void startPaint() {
        mSweep = 0;
        isStartPaintCover = true;
        isStopPaintCover = false;

        // Triggers the first onDraw, which then keeps the animation going.
        invalidate();
    }

    /**
     * 大圆画圈圈结束
     */
    public void stopPaint() {
        // Freezes the sweep where it is; nothing is reset or hidden.
        isStopPaintCover = true;
    }

    /**
     * 获取大圆画圈动画的Sweep变化值
     * @return
     */
    public float getmSweep() {
        return mSweep;
    }

    /**
     * 改变圈圈颜色
     * @param color
     */
    public void changeColor(int color) {
        // Takes effect on the next draw, because this method does not call invalidate.
        mPaint.setColor(color);
    }

}
