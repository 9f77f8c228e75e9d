/*
 * Draws a ring-shaped progress indicator: a full background circle and, after startPaint, a
 * coloured arc over it that grows by SWEEP_INC degrees on each frame. onDraw schedules the next
 * frame itself with invalidate until the sweep reaches 360 or stopPaint is called. getmSweep
 * reports the angle reached. The paints and oval are created only in the (Context, AttributeSet)
 * constructor.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {
	private boolean isStartPaintCover = false;// 是否开始覆盖圈圈
	private boolean isStopPaintCover = false;// 是否停止
	private boolean isPaintBg = false;// 是否画底图

	public RoundView(Context context) {
		super(context);
	}

	private RectF mBigOval;

	private Paint mPaint;
	private Paint mPaintBg;
	private float mStart;
	private float mSweep;

	private boolean mUseCenter;

	/**
	 * At 0.5 degrees per frame a full circle takes 720 frames; 360 is a multiple of the step, so
	 * the sweep stops at exactly 360.
	 */
	private static final float SWEEP_INC = 0.5f;
	private Paint mFramePaint;

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(10f * Configure.screenDensity);
		mPaint.setColor(0xff3ac174);

		mPaintBg = new Paint();
		mPaintBg.setStyle(Paint.Style.STROKE);
		mPaintBg.setStrokeWidth(10f * Configure.screenDensity);
		mPaintBg.setColor(0xff047194);
		
		mUseCenter = false;
		// A 72-unit square inset by 10 units, both scaled by Configure.screenDensity; the 10-unit
		// stroke is centred on the square's edge.
		mBigOval = new RectF(10f * Configure.screenDensity,
				10f * Configure.screenDensity,
				82f * Configure.screenDensity,
				82f * Configure.screenDensity);
		mFramePaint = new Paint();
		mFramePaint.setAntiAlias(true);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(0f);
	}

	public RoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void drawArcs(Canvas canvas, RectF oval, boolean useCenter,
			Paint paint) {
		// mStart stays 0, so the arc starts at the 3 o'clock position and grows clockwise.
		canvas.drawArc(oval, mStart, mSweep, useCenter, paint);
	}
	private void drawArcsBg(Canvas canvas, RectF oval, boolean useCenter,
			Paint paint) {
		canvas.drawArc(oval, mStart, 360, useCenter, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStartPaintCover) {
			drawArcsBg(canvas, mBigOval, mUseCenter, mPaintBg);
			isPaintBg = true;
		}
		if (isStartPaintCover) {
			drawArcsBg(canvas, mBigOval, mUseCenter, mPaintBg);
			drawArcs(canvas, mBigOval, mUseCenter, mPaint);
			if (mSweep < 360 && !isStopPaintCover) {
				mSweep += SWEEP_INC;
				invalidate();
			}
		}
	}

	// 开始绘画
	public void startPaint() {
		isStartPaintCover = true;
		isStopPaintCover = false;
		invalidate();
	}

	// 停止绘画
	public void stopPaint() {
		// Only the flag is set, so the next onDraw schedules no further frame. mSweep is kept, and
		// startPaint resumes from the angle already reached.
		isStopPaintCover = true;
	}
	// 获取画好的实际值
	public float getmSweep() {
		return mSweep;
	}
	// 设置画笔颜色
	public void changeColor(int color){
		mPaint.setColor(color); 
	}
}
