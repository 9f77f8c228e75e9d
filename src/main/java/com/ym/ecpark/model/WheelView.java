/*
 * Custom view that draws a vertical wheel of adapter strings, the selected one centered between
 * two lines, and changes the selection as the finger drags. onTouchEvent adds drag distance to
 * scrollingOffset, moveByOffset turns each half-row of offset into a one-item step of currentItem,
 * and onDraw paints rows shifted by the leftover offset. Cyclic mode wraps indexes both when
 * stepping and when fetching text; otherwise movement stops at the ends.
 */
package com.ym.ecpark.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ym.ecpark.obd.adapter.NumericWheelAdapter;

/**
 * 滚轮选择控件：中间一行为选中项，上下拖动切换
 */
public class WheelView extends View {

	// 可见的行数
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	// 当前选中项
	private int currentItem = 0;
	// 是否循环滚动
	private boolean isCyclic = false;

	private Paint itemPaint;
	private Paint currentPaint;
	private Paint linePaint;
	// 每行高度（像素）
	private int itemHeight;
	// 手指拖动中未满一行的偏移
	private float scrollingOffset = 0;
	private float lastTouchY;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by density: on a density-2 screen a row is 80 pixels.
		itemHeight = (int) (40 * density);

		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(18 * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(0xff999999);

		currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		currentPaint.setTextSize(22 * density);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(0xff000000);
		currentPaint.setFakeBoldText(true);

		linePaint = new Paint();
		linePaint.setColor(0xff3ac174);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter may change the widest item and the count, so remeasure and drop any
		// partial drag.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 设置选中项；超出范围时，循环滚轮取模，否则不变
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo keeps negatives in range: with count 10, index -1 becomes 9 and 12
			// becomes 2.
			index = (index % count + count) % count;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// 第index项的文字，循环滚轮首尾相接
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			// Returns null for an empty wheel, which onDraw skips; non-cyclic indexes outside the
			// range reach the adapter unchanged.
			return null;
		}
		if (isCyclic) {
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, currentPaint.measureText(text));
			}
		}
		// Width fits the widest item in the bold selected paint plus padding and one row height of
		// margin; height shows five rows, 200 dp plus padding.
		int width = resolveSize((int) maxWidth + getPaddingLeft() + getPaddingRight() + itemHeight, widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 选中行上下的分隔线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		// half is 3, one more than the 2 rows visible on each side, so a row sliding in during a
		// drag is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? currentPaint : itemPaint;
			float y = centerY + i * itemHeight + scrollingOffset;
			// Shifting by half of ascent plus descent centers the glyphs vertically on y.
			canvas.drawText(text, centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical drags on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += y - lastTouchY;
			lastTouchY = y;
			moveByOffset();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后停在整行上
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 拖过半行就换到相邻的一项：向下拖显示前一项，向上拖显示后一项
	 */
	private void moveByOffset() {
		int count = getItemsCount();
		// With 80-pixel rows, an offset of 130 steps back twice (130 to 50 to -30); at a
		// non-cyclic end the offset is zeroed instead.
		while (scrollingOffset > itemHeight / 2f) {
			if (!isCyclic && currentItem == 0) {
				scrollingOffset = 0;
				break;
			}
			currentItem = (currentItem - 1 + count) % count;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2f) {
			if (!isCyclic && currentItem == count - 1) {
				scrollingOffset = 0;
				break;
			}
			currentItem = (currentItem + 1) % count;
			scrollingOffset += itemHeight;
		}
	}
}
