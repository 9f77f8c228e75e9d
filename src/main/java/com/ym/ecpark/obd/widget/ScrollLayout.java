/*
 * Lays its children side by side, each as wide as the layout, and scrolls horizontally between
 * them as pages. onInterceptTouchEvent takes a gesture from the children only after a horizontal
 * move beyond the touch slop. onTouchEvent then drags the content and, on release, picks a page by
 * fling speed or by nearest position. snapToScreen starts a Scroller animation that computeScroll
 * advances frame by frame, and snapByTouch reports page changes from gestures to the PageListener.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页控件：每个子view占满一屏宽，左右滑动翻页，松手后停在整页上。
 * 当前页写入Configure.currentPage；Configure.isChangingPage由拖动图标的DragGrid置true，由主界面清除。
 */
public class ScrollLayout extends ViewGroup {

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	// 快速滑动翻页的速度（像素/秒）
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private PageListener pageListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int maxHeight = 0;
		// 每页宽度等于本控件宽度
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children get an exact width equal to this layout's, and the parent's height spec is
			// passed through unchanged.
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// EXACTLY keeps the given height, AT_MOST uses the tallest child capped at the limit, and
		// UNSPECIFIED uses the tallest child.
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			height = maxHeight;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(maxHeight, height);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no slot, so page i sits at x = i * width only while all earlier
			// children are visible.
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// 尺寸变化后停在当前页
		if (changed) {
			// After a size change, such as a rotation, this re-aligns the scroll offset with the
			// current page so that no half page shows.
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	/**
	 * 滚动到指定页（超出范围时取首页或末页）
	 */
	public void snapToScreen(int whichScreen) {
		// Clamps the target: with 3 pages, 5 becomes 2 and -1 becomes 0. With no children the
		// result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration is two milliseconds per pixel. Going from scrollX 100 to page 1 at
			// width 720 gives delta 620 and 1240 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		}
		mCurScreen = whichScreen;
		Configure.currentPage = whichScreen;
		invalidate();
	}

	/**
	 * 手指滑动结束后停到最近的一页，页数变化时通知监听
	 */
	private void snapByTouch(int whichScreen) {
		// Compares with the page before the snap, so the listener hears only real changes and not
		// a bounce back to the same page.
		int lastScreen = mCurScreen;
		snapToScreen(whichScreen);
		if (mCurScreen != lastScreen && pageListener != null) {
			pageListener.page(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the animation runs. Each frame scrolls to the new
		// position and requests another frame until the animation finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 拖动图标时不翻页
		if (Configure.isMove) {
			return false;
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过阈值才接管，点击仍交给宫格
			if (Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true takes the rest of the gesture from the grid, which then receives a cancel
		// event.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			mTouchState = TOUCH_STATE_SCROLLING;
			// A positive deltaX means the finger moved left, which scrolls the content toward
			// later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// 不超出首页和末页
			int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, matching SNAP_VELOCITY. A positive velocity
			// means the finger moved right.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			// A fast fling moves one page from the current one. Otherwise the page whose middle is
			// closest wins: at width 720, scrollX 400 gives (400+360)/720 = 1, and scrollX 300
			// gives 0. The width check avoids dividing by zero before layout.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				// 向右快速滑动，回到上一页
				snapByTouch(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				// 向左快速滑动，到下一页
				snapByTouch(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// 停到最近的一页
				snapByTouch((getScrollX() + getWidth() / 2) / getWidth());
			}
			break;
		}
		return true;
	}

	// 设置翻页监听
	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	// 手指滑动翻页后的回调
	public interface PageListener {
		/**
		 * page is the zero-based page the layout settled on.
		 */
		public void page(int page);
	}
}
