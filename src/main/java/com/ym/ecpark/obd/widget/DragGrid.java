/*
 * Drags items of a grid as a floating image, possibly across pages, and drops them into a new
 * slot. startDrag plays an exit animation on the source cell, then hides it and adds a bitmap
 * overlay to the WindowManager. onTouchEvent then routes move events to onDrag and the release to
 * onDrop. onDrag moves the overlay with the finger and turns pages when the finger rests at a
 * screen edge. A same-page drop animates the cells as a two-column layout and then has
 * GridViewAdapter move the item; a cross-page drop goes to the ZAKERItemChangeListener. Page state
 * and screen size live in static Configure fields.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ym.ecpark.shuyu.obd.R;

public class DragGrid extends GridView{

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGrid(Context context) {
        super(context);
    }

    //按下时设置一个不消费长按的监听,再交给父类处理  
    public boolean setOnItemLongClickListener(MotionEvent ev) {
        // Installs a listener that returns false, so a long press is reported as not consumed and
        // the touch continues through the grid's normal handling.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                return false;
            }
        });
        // Returns GridView's own intercept decision for the down event.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is treated specially, by re-installing the long-click listener first;
        // every other action goes straight to GridView.
        boolean ret = true;
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            ret = setOnItemLongClickListener(ev);
            break;
        default:
            ret = super.onInterceptTouchEvent(ev);
            break;
        }
        return ret;

    }

    /**
     * Obtained in startDrag and reused by onDrag and stopDrag to move and remove the overlay.
     */
    private WindowManager windowManager;

    /**
     * Layout of the floating overlay, created when it is added and changed in place on each move.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * Adapter index of the dragged item; -1 makes onTouchEvent ignore the drag.
     */
    private int dragPosition;

    /**
     * Cell under the release point; keeps its earlier value when the release lands outside every
     * cell.
     */
    private int dropPosition;

    /**
     * Offset of the first move event from mLastX/mLastY, subtracted in onDrag so the overlay
     * starts where startDrag placed it.
     */
    private int xtox, ytoy;

    /**
     * Cell being dragged; hidden while the overlay is shown and animated on a same-page drop.
     */
    private ViewGroup fromView;

    /**
     * Floating copy of the dragged cell; null while no drag runs, which sends touches back to
     * plain GridView handling.
     */
    private ImageView floatDrag;

    private ZAKERItemChangeListener itemListener;
    /*  
     * 处理滑动的事件监听类  
     */
    private ZAKERPageListener pageListener;

    /**
     * fromView and pageListener must be set before this runs. Only when the exit animation ends is
     * the cell hidden and the overlay added, so the overlay replaces the cell.
     */
    private void startDrag(Bitmap dragBitmap, int x, int y) {
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);

        final Animation animation_file_del = AnimationUtils.loadAnimation(
                getContext(), R.anim.main_out);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromView.setVisibility(View.GONE);
                // Removes any overlay left from an earlier drag, so only one is attached to the
                // window.
                stopDrag();

                windowParams = new WindowManager.LayoutParams();
                windowParams.gravity = Gravity.TOP | Gravity.LEFT;
                // The offsets here (28 px across, 40 dp plus 8 px down) match the ones onDrag
                // adds, so the first move does not make the overlay jump.
                windowParams.x = fromView.getLeft() + 28;
                windowParams.y = fromView.getTop()
                        + (int) (40 * Configure.screenDensity) + 8;
                windowParams.alpha = 0.8f;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                floatDrag = new ImageView(getContext());
                floatDrag.setImageBitmap(dragBitmap);
                // Adding the overlay makes floatDrag non-null, which switches onTouchEvent into
                // drag mode.
                windowManager.addView(floatDrag, windowParams);

                final Animation animation_file_del = AnimationUtils
                        .loadAnimation(getContext(), R.anim.main_del_done);
                floatDrag.startAnimation(animation_file_del);
            }
        };

        animation_file_del.setAnimationListener(listener);
        fromView.startAnimation(animation_file_del);

        // Sends type 1 as soon as the drag begins, before the exit animation has finished.
        pageListener.page(1, 100);
    }

    //设置DragGrid滑动时的监听  
    public void setPageListener(ZAKERPageListener pageListener) {
        this.pageListener = pageListener;
    }

    //设置DragGrid移动完成后或移动过程的事件监听  
    public void setOnItemChangeListener(ZAKERItemChangeListener pageListener) {
        this.itemListener = pageListener;
    }

    int moveNum; //拖动中已翻过的页数

    int stopCount = 0;//暂停计数  

    boolean isCountXY = false;//初始计算xtox, ytoy的标识  

    private int mLastX;

    private int mLastY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without an overlay, or with dragPosition -1, the event is ordinary grid input.
        if (floatDrag == null || dragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action) {
        // The overlay is removed before onDrop, so the drop animations play on the cells
        // themselves.
        case MotionEvent.ACTION_UP:
            stopDrag();
            onDrop(x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled drag removes the overlay and shows the source view again without dropping.
            stopDrag();
            fromView.clearAnimation();
            fromView.setVisibility(View.VISIBLE);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!isCountXY) {//初始计算xtox, ytoy  
                xtox = x - mLastX;
                ytoy = y - mLastY;
                isCountXY = true;
            }
            onDrag(x, y);
            break;
        }
        // The event is still passed to GridView after the drag handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the overlay with the finger, then decides whether to report the bottom area or turn a
     * page.
     */
    private void onDrag(int x, int y) {
        if (floatDrag != null) {
            windowParams.alpha = 0.8f;
            //计算左上的布局位置  
            int downX = x - mLastX - xtox + fromView.getLeft() + 28 - moveNum
                    * Configure.screenWidth;
            int downY = y - mLastY - ytoy + fromView.getTop()
                    + (int) (40 * Configure.screenDensity) + 8;
            // This equals the finger's travel since the first move, plus the startDrag offsets,
            // minus moveNum screen widths. For example, a first move at x=150 with mLastX=0 gives
            // xtox=150; a later x=180 with moveNum 0 gives downX = 30 + left + 28.
            windowParams.x = downX;
            windowParams.y = downY;
            windowManager.updateViewLayout(floatDrag, windowParams);
        }

        // If the finger is within 100 px of the horizontal centre and in the bottom 200 px, type 2
        // is reported and the edge checks are skipped.
        if (x > Configure.screenWidth / 2 - 100
                && x < Configure.screenWidth / 2 + 100
                && y > Configure.screenHeight - 200) {
            pageListener.page(2, -100);
        } else if (moveNum > 0) {
            //不在页边或正在翻页时清零计数，停在页边时累加计数  
            if (x < (moveNum + 1) * Configure.screenWidth
                    - Configure.screenDensity * 20
                    && x > moveNum * Configure.screenWidth
                    || Configure.isChangingPage) {
                stopCount = 0;
            } else {
                stopCount++;
            }
            // Eleven move events in a row outside the inner band (stopCount above 10) turn one
            // page. The count then resets, so a further turn needs another eleven events.
            if (stopCount > 10) {
                stopCount = 0;

                //第一页-最后一页之间移动  
                if (x >= (moveNum + 1) * Configure.screenWidth
                        - Configure.screenDensity * 20
                        && Configure.currentPage < Configure.countPages - 1) {
                    // Right edge: x within 20 dp of the current page's right bound. For example,
                    // screenWidth 1080, density 3 and moveNum 0 give x >= 1020. A page is only
                    // turned if a later page exists, and while isChangingPage is true stopCount
                    // stays at 0.
                    Configure.isChangingPage = true;
                    //向后翻一页  
                    pageListener.page(0, ++Configure.currentPage);
                    // moveNum counts the net pages turned since the drag began, positive forward.
                    moveNum++;
                } else if (x <= moveNum * Configure.screenWidth
                        && Configure.currentPage > 0) {
                    // Left edge: x at or left of moveNum screen widths, and only when an earlier
                    // page exists.
                    Configure.isChangingPage = true;
                    //向前翻一页  
                    pageListener.page(0, --Configure.currentPage);
                    moveNum--;
                }
            }
        } else {
            //不在页边或正在翻页时清零计数，停在页边时累加计数  
            if (x < (moveNum + 1) * Configure.screenWidth
                    - Configure.screenDensity * 20
                    && x > moveNum * Configure.screenWidth
                    || Configure.isChangingPage) {
                // Same dwell rule as the moveNum > 0 branch, applied when the net page count is
                // zero or negative.
                stopCount = 0;
            } else {
                stopCount++;
            }
            if (stopCount > 10) {

                stopCount = 0;

                //第一页-最后一页之间移动  
                if (x >= (moveNum + 1) * Configure.screenWidth
                        - Configure.screenDensity * 20
                        && Configure.currentPage < Configure.countPages - 1) {
                    Configure.isChangingPage = true;
                    //向后翻一页  
                    pageListener.page(0, ++Configure.currentPage);
                    moveNum++;
                } else if (x <= moveNum * Configure.screenWidth
                        && Configure.currentPage > 0) {
                    Configure.isChangingPage = true;
                    //向前翻一页  
                    pageListener.page(0, --Configure.currentPage);
                    moveNum--;
                }
            }
        }

    }

    /**
     * Sends type 4, works out the drop cell, then either hands a cross-page move to itemListener
     * or animates the move in place.
     */
    private void onDrop(int x, int y) {
        fromView.setDrawingCacheBackgroundColor(0x00000000);
        Configure.isMove = false;
        pageListener.page(4, -300);

        // x is shifted back by the pages turned before pointToPosition looks up the cell.
        int tempPosition = pointToPosition(x - moveNum
                * Configure.screenWidth, y);
        if (tempPosition != AdapterView.INVALID_POSITION) {
            dropPosition = tempPosition;
        }

        //处理动画  
        if (moveNum != 0) {
            //跨页移动过图标  
            itemListener.change(dragPosition, dropPosition, moveNum);
            // Reset so the next drag's overlay offsets start again from zero pages.
            moveNum = 0;
        } else {
            moveNum = 0;//此处需要归0  
            //算出移动的相对位移  
            ViewGroup moveView = (ViewGroup) getChildAt(dropPosition
                    - getFirstVisiblePosition());
            // Cells are treated as two columns: column is pos % 2 and row is pos / 2.
            GridViewAdapter adapter = (GridViewAdapter) getAdapter();
            if (dragPosition % 2 == 0) {
                // AtoB holds fromView at the drop cell's offset, in multiples of its own size. For
                // example, dragging 0 (column 0, row 0) to 3 (column 1, row 1) gives
                // getDownAnimation(1, 1), while cell 3 slides by (-1, -1) into slot 0.
                AtoB = getDownAnimation(
                        dropPosition % 2 == dragPosition % 2 ? 0 : 1,
                        dropPosition / 2 - dragPosition / 2);
                // A drop back on the dragged cell skips the second animation.
                if (dropPosition != dragPosition) {
                    moveView.startAnimation(getMyAnimation(
                            dragPosition % 2 == dropPosition % 2 ? 0 : -1,
                            dragPosition / 2 - dropPosition / 2));
                }

            } else {
                // An odd drag position is in the right column, so a column change offsets by -1
                // instead of +1.
                AtoB = getDownAnimation(
                        dropPosition % 2 == dragPosition % 2 ? 0 : -1,
                        dropPosition / 2 - dragPosition / 2);
                if (dropPosition != dragPosition) {
                    moveView.startAnimation(getMyAnimation(
                            dragPosition % 2 == dropPosition % 2 ? 0 : 1,
                            dragPosition / 2 - dropPosition / 2));
                }
            }

            fromView.startAnimation(AtoB);

            //动画结束后,对列表进行排列并刷新GridView  
            AtoB.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    adapter.exchange(dragPosition, dropPosition);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * AtoB is the dragged cell's drop animation, assigned in onDrop.
     */
    Animation AtoB, BtoA;

    /**
     * Does nothing when no overlay exists; setting floatDrag to null ends drag mode in
     * onTouchEvent.
     */
    private void stopDrag() {
        if (floatDrag != null) {
            windowManager.removeView(floatDrag);
            floatDrag = null;
        }
    }

    //移动到某个位置的动画  
    public Animation getMyAnimation(float xValue, float yValue) {
        // Slides from the view's own place to xValue and yValue times its width and height over
        // 300 ms, and stays there afterwards.
        TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, xValue, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, yValue);
        go.setFillAfter(true);
        go.setDuration(300);
        return go;
    }

    //图标移动后到下面的动画  
    public Animation getDownAnimation(float xValue, float yValue) {

        // true makes the three parts share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Start equals end, so this part does not move the view. It holds the view at the offset
        // for all 550 ms while the alpha part fades it in from 0.1 and the scale part shrinks it
        // from 1.2 to normal size.
        TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xValue,
                Animation.RELATIVE_TO_SELF, xValue, Animation.RELATIVE_TO_SELF, yValue,
                Animation.RELATIVE_TO_SELF, yValue);
        go.setFillAfter(true);
        go.setDuration(550);

        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1);
        alpha.setFillAfter(true);
        alpha.setDuration(550);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1, 1.2f, 1);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(550);

        animationSet.addAnimation(go);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    //删除时的动画，旋转并渐隐  
    public Animation getDelAnimation(int xValue, int yValue) {

        AnimationSet animationSet = new AnimationSet(true);

        // A full turn about the view's centre while fading to transparent, both over 550 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(550);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(550);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(rotateAnimation);
        return animationSet;
    }

    //响应翻页的接口  
    public interface ZAKERPageListener {
        /**
         * Values sent by DragGrid: 1 with 100 at drag start, 2 with -100 near the bottom centre, 0
         * with the new page index on a page turn, and 4 with -300 on drop.
         */
        public void page(int type, int pageNum);
    }

    //响应改变位置的接口  
    public interface ZAKERItemChangeListener {
        /**
         * Called only for drops after a net page turn, with the drag and drop positions and the
         * signed number of pages turned.
         */
        public void change(int dragPoins, int dropPoins, int changedPage);
    }
}
