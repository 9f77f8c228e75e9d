/*
 * Draws a horizontal mileage ruler that is wider than the screen: tiled scale bitmaps, a label
 * every 1000 units up to setMileageValue, a coloured marker at each maintenance plan's mileage and
 * a car icon at the current mileage. setMaintainPlanData supplies the plans and both mileages,
 * which onDraw and onMeasure then read. Every position uses the same scale, x = startWidthValue +
 * mileage / 1000 * columnValue. FloatUtility is a separate static helper that does float
 * arithmetic through BigDecimal.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ym.ecpark.model.S4MaintenancePlan;
import com.ym.ecpark.shuyu.obd.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class RadioRuler extends View {

	public static final int RULER_TYPE_FM = 1001;

	public RadioRuler(Context context, AttributeSet attrs) {
		super(context,attrs);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		densityValue = dm.density;
		// This is widthPixels / density / 2 * density, so startWidthValue is half the screen width
		// in pixels; it is the margin before the zero mark and after the last mark.
		float v = ((dm.widthPixels / densityValue) / 2) ;
		startWidthValue = (v*densityValue);
		// 按屏幕密度缩放刻度间隔、文字偏移和车图半宽
		columnValue= (float) (84 * (densityValue / 1.5f));
		pointValue = (float) (13 * (densityValue / 1.5f));
		carValue = (float) (21 * (densityValue / 1.5f));
		
		mRulerBg = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.bg_ruler);
		mRulerBlankBg = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.bg_ruler_blank);
		mRulerBlankEndBg = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.bg_ruler_blank_end);

		mBgScaleCoverOrange = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.bg_ruler_car);
		mBgScaleCoverGreen = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_ruler_point_green);
		mBgScaleCoverBlue = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.bg_ruler_point_blue);
		mBgScaleCoverRed = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_ruler_point_red);

		// 设置焦点状态
		setFocusable(true);

		mFrePaint = new Paint();
		mFrePaint.setAntiAlias(true);
		mFrePaint.setColor(Color.BLACK);
		mFrePaint.setTextSize(15);
	}
	
	/**
	 * Read in onDraw; each plan with a non-empty mileage string gets a marker, and a null or empty
	 * list draws none.
	 */
	private List<S4MaintenancePlan> maintenancePlanList;
	
	/**
	 * 标尺总图
	 */
	private Bitmap mRulerBg = null;
	private Bitmap mBgScaleCoverOrange = null;
	private Bitmap mBgScaleCoverGreen = null;
	private Bitmap mBgScaleCoverRed = null;
	private Bitmap mBgScaleCoverBlue = null;
	/**
	 * 标尺空白背景
	 */
	private Bitmap mRulerBlankBg = null;
	private Bitmap mRulerBlankEndBg = null;

	/**
	 * 文本
	 */
	private Paint mFrePaint = null;
	/**
	 * 控件坐标起始位置
	 */
	private float mStartViewPosition = 0;
	/**
	 * 标尺上的刻度值
	 */
	private int rulerValue = 0;
	/**
	 * 手机的密度
	 */
	private float densityValue = 1.5f;
	/**
	 * 当前里程数
	 */
	public float milegalValue = 0.0f;
	/**
	 * 标尺刻度间隔距离
	 */
	private float columnValue = 0.0f;
	/**
	 * 文字与刻度距离
	 */
	private float pointValue = 0.0f;
	/**
	 * 车图标一半宽度
	 */
	private float carValue = 0.0f;
	/**
	 * 设置里程数 滑动范围
	 */
	public float setMileageValue = 6000.0f;
	private float startWidthValue;

	/**
	 * 绘图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing restarts at the left margin on every pass, so the ruler's zero sits half a
		// screen in from the left edge.
		mStartViewPosition = startWidthValue;
		canvas.drawBitmap(mRulerBlankBg, 0, 20, null);
		canvas.drawBitmap(mRulerBlankBg, 50, 20, null);
		// Despite the names, max is the remainder and min is the count of 3000-unit tiles, rounded
		// up by the next step: 6000 gives 2 tiles, and 7000 gives 2 plus 1, so 3.
		int max = (int) setMileageValue % 3000;
		int min = (int)setMileageValue / 3000;

		if(max != 0){
			min = min + 1;
		}
		for (int i = 0; i < min; i++) {
			canvas.drawBitmap(mRulerBg, mStartViewPosition + 3 * columnValue * i,
					20, null);
		}
		// The end cap goes right after the last tile, since each tile spans three columns, at 3 *
		// columnValue * min past the margin.
		canvas.drawBitmap(mRulerBlankEndBg,3 * columnValue * min + startWidthValue, 20, null);
		float KeduPosition =  startWidthValue + columnValue;
		// KeduPosition runs one column ahead of tick i, so tick i sits at KeduPosition -
		// columnValue = startWidthValue + i * columnValue; the loop stops once that lookahead
		// passes the width measured in onMeasure.
		for (int i = -1; KeduPosition <= (setMileageValue * columnValue / 1000 + 2 * startWidthValue); ) {
			i++;
			
			if (KeduPosition < 0 ) {
				KeduPosition += columnValue;
				continue;
			}
			rulerValue = i * 1000;

			// 绘出刻度值
			if (i == 0) {
				canvas.drawText(rulerValue + "", KeduPosition - columnValue, 15,
						mFrePaint);
			} else {
				// Ticks past setMileageValue, in the trailing margin, get no label; non-zero
				// labels are shifted left by pointValue, while 0 starts right at its tick.
				if (rulerValue <= setMileageValue) {
					canvas.drawText(rulerValue + "", KeduPosition
							- columnValue - pointValue, 15, mFrePaint);
				}
			}
				// 绘出标示刻度
				Bitmap mBgScaleCover = null;
				String status = "";
				if(maintenancePlanList != null && maintenancePlanList.size()>0){
					for(S4MaintenancePlan planseg:maintenancePlanList){
						// Only an empty string is skipped; any other text goes straight to
						// Float.parseFloat.
						String mileage = planseg.getmMileage();
						
						if(!"".equals(mileage)){
							float f = Float.parseFloat(mileage);
							// The cast applies before the division, so mi is the whole thousands
							// of the plan mileage, and the tick with that index draws this marker.
							int mi = (int)f/1000;
							// Because value is measured back from the lookahead, the marker lands
							// at startWidthValue + f / 1000 * columnValue - pointValue. At density
							// 1.5 (column 84, point 13), f = 4500 gives mi = 4, value = 84 - 42 =
							// 42, and x = start + 420 - 42 - 13 = start + 365.
							float value = columnValue - (f % 1000 * columnValue / 1000);
							if (i == mi) {
								status = planseg.getmStatus();
								// Status "0" turns red once the current mileage has passed the
								// plan mileage and is green before that; any other status is
								// green.
								if("0".equals(status)){
									if(milegalValue > f){
										mBgScaleCover = mBgScaleCoverRed;
									}else{
										mBgScaleCover = mBgScaleCoverGreen;
									}
								}else{
									mBgScaleCover = mBgScaleCoverGreen;
								}
								canvas.drawBitmap(
										mBgScaleCover,
										KeduPosition
												- value
												- pointValue,
										20 + 10, null);
							}
						}
					}
				}
				
			KeduPosition += columnValue;
		}
		// 绘制当前里程的车图标
		if(milegalValue != 0.0f){
			canvas.drawBitmap(mBgScaleCoverOrange,
			(int) (mStartViewPosition + milegalValue / 1000
				* columnValue - carValue), 20, null);
		}
		
	}

	/**
	 * 测量尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 当前view的宽和高
		int width = (int) (setMileageValue * columnValue / 1000 + 2 * startWidthValue);
		int height = 72;
		setMeasuredDimension(width, height);
	}

	

	/**
	 * 外部传人车辆数据
	 * 
	 * @param list
	 *            保养信息
	 * @param miles
	 *            行驶里程
	 * @param mile
	 *            标尺最大里程
	 */
	public void setMaintainPlanData(List<S4MaintenancePlan> list,
			float miles,int mile) {
		// This only stores the values; nothing here calls invalidate or requestLayout, so the
		// caller decides when the new data and width take effect.
		this.maintenancePlanList = list;
		milegalValue = miles;
		setMileageValue = mile;
	}

	/**
	 * 工具类，提供Float的加、乘、除运算。
	 */
	public static class FloatUtility {

		/**
		 * 提供（相对）精确的加法运算。
		 * 
		 * @param f1被加数
		 * @param f2加数
		 * @return 两个参数的和
		 */
		public static float add(float f1, float f2) {
			// Float.toString gives the shortest decimal for each float, so add(0.1f, 0.2f) sums
			// exactly 0.1 and 0.2 to 0.3 before rounding back to float.
			BigDecimal mbd1 = new BigDecimal(Float.toString(f1));
			BigDecimal mbd2 = new BigDecimal(Float.toString(f2));
			return mbd1.add(mbd2).floatValue();
		}

		/**
		 * 提供（相对）精确的乘法运算。
		 * 
		 * @param f1
		 * @param f2
		 * @return
		 */
		public static float mulitiply(float f1, float f2) {
			BigDecimal mbd1 = new BigDecimal(Float.toString(f1));
			BigDecimal mbd2 = new BigDecimal(Float.toString(f2));
			return mbd1.multiply(mbd2).floatValue();

		}

		/**
		 * 提供（相对）精确的除法运算。
		 * 
		 * @param f1
		 * @param f2
		 * @return
		 */
		public static float divide(float f1, float f2) {
			BigDecimal mbd1 = new BigDecimal(Float.toString(f1));
			BigDecimal mbd2 = new BigDecimal(Float.toString(f2));
			// BigDecimal.divide throws ArithmeticException for a zero divisor; a non-terminating
			// quotient such as 1/3 is rounded to DECIMAL64 precision.
			return mbd1.divide(mbd2, MathContext.DECIMAL64).floatValue();
		}
	}
}
