/*
 * Draws a four-quadrant ring chart. Each quadrant is an 80-degree fan of five concentric bands,
 * and a score of 1 to 5 per quadrant colours that many bands. startPaint stores the scores and
 * restarts an animation in onDraw that adds one band per frame, about 150 ms apart, and shows
 * label bitmaps on the last frame. Before startPaint, or after stopPaint, only the white
 * background is drawn. Sizes are fixed in dp around a centre 106 dp from the view's top-left
 * corner on both axes.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ym.ecpark.shuyu.obd.R;

public class DrawView extends View {
    private Paint p;

    private Paint p2;

    private int WHIRT = 0xffffffff;

    private int RED = 0xffff5f5f;

    private int YELLOW = 0xffffc641;

    private int GRAY = 0xff939393;

    private int GREEN = 0xffa8d324;

    private int BLUE = 0xff50c0e8;

    private int LIGHT_GRAY = 0xffefefef;

    private int LIGHTER_GRAY = 0xfff0f0f0;

    /**
     * Field initialisers read Configure.screenDensity when the view is built, so it must already
     * be set by then.
     */
    private float point = 106 * Configure.screenDensity;

    /**
     * Each quadrant spans 80 degrees, which leaves 10-degree gaps between quadrants.
     */
    private float sweepAngle = 80;

    /**
     * Band outer radii step by 13 dp, from 47 to 99 dp.
     */
    private float firstRadius = 47 * Configure.screenDensity;

    private float secondRadius = 60 * Configure.screenDensity;

    private float thirdRadius = 73 * Configure.screenDensity;

    private float fouthRadius = 86 * Configure.screenDensity;

    private float fifthRadius = 99 * Configure.screenDensity;

    /**
     * Canvas angles run clockwise from the positive x axis. So 5 degrees starts the lower-right
     * quadrant, 95 the lower-left, 185 the upper-left and 275 the upper-right.
     */
    private float rightDownStartAngle = 5f;

    private float leftDownStartAngle = 95f;

    private float leftUpStartAngle = 185f;

    private float rightUpStartAngle = 275f;

    /**
     * drawNum is the highest band shown on the current frame; maxLap is the largest score, which
     * is the last band drawn.
     */
    private int drawNum = 0, maxLap = 0;

    private float screenDensity = Configure.screenDensity;

    /**
     * Scores in the order upper-left, upper-right, lower-left, lower-right.
     */
    private int[] itemValue;

    private boolean isStart = false;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. p fills wedges and discs, while p2 strokes the
        // separator arcs.
        this.p = new Paint(1);
        this.p.setAntiAlias(true);
        this.p2 = new Paint(1);
        this.p2.setStyle(Paint.Style.STROKE);
        this.p2.setAntiAlias(true);

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStart) {
            if (drawNum == 0) {
                // maxLap is computed once per animation, on the frame that starts it.
                maxLap = getMaxLapValue(itemValue);
            }
            if (drawNum <= maxLap) {
                // Each frame redraws from scratch: the background plus bands 1 to drawNum. A
                // drawNum above 5 matches no branch.
                if (drawNum == 0 && drawNum <= maxLap) {
                    drawBackground(canvas);
                } else if (drawNum == 1 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                } else if (drawNum == 2 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                } else if (drawNum == 3 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                    drawLap(canvas, 3, itemValue);
                } else if (drawNum == 4 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                    drawLap(canvas, 3, itemValue);
                    drawLap(canvas, 4, itemValue);
                } else if (drawNum == 5 && drawNum <= maxLap) {
                    drawBackground(canvas);
                    drawLap(canvas, 1, itemValue);
                    drawLap(canvas, 2, itemValue);
                    drawLap(canvas, 3, itemValue);
                    drawLap(canvas, 4, itemValue);
                    drawLap(canvas, 5, itemValue);
                }

                // Labels appear only on the final frame. For example, scores {3, 5, 2, 4} give
                // maxLap 5, so the labels appear when drawNum is 5, the sixth frame.
                if (drawNum == maxLap) {
                    drawText(canvas, itemValue);
                }

                // The 150 ms sleep on the drawing thread paces the frames, and invalidate
                // schedules the next onDraw, which sees the incremented drawNum. Once drawNum
                // reaches maxLap nothing more is scheduled.
                if (drawNum + 1 <= maxLap) {
                    try {
                        Thread.sleep(150);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    drawNum++;
                }
            }

        } else {
            drawBackground(canvas);
        }

    }

    /**
     * 画扇形
     * @param canvas
     * @param color
     * @param point
     * @param radius
     * @param startAngle
     * @param sweepAngle
     */
    private void drawSector(Canvas canvas, int color, float point, float radius,
            float startAngle, float sweepAngle) {

        p.setColor(color);
        // Square bounds centred on (point, point).
        RectF oval = new RectF(point - radius, point - radius, point + radius, point
                + radius);
        // true joins the arc to the centre, giving a filled wedge.
        canvas.drawArc(oval, startAngle, sweepAngle, true, p);
    }

    /**
     * 画圆形
     * @param canvas
     * @param color
     * @param point
     * @param radius
     */
    private void drawCircle(Canvas canvas, int color, float point, float radius) {

        p.setColor(color);
        canvas.drawCircle(point, point, radius, p);
    }

    /**
     * 画弧线
     * @param canvas
     * @param color
     * @param point
     * @param radius
     * @param startAngle
     * @param sweepAngle
     */
    private void drawArc(Canvas canvas, int color, float point, float radius,
            float startAngle, float sweepAngle) {
        p2.setColor(color);
        RectF oval = new RectF(point - radius, point - radius, point + radius, point
                + radius);
        // false draws only the curved edge, using the stroke paint.
        canvas.drawArc(oval, startAngle, sweepAngle, false, p2);

    }

    /**
     * 画圈数 
     * @param canvas
     * @param num
     * @param color
     */
    private void drawSecondLap(Canvas canvas, int num, int color, float startAngle) {
        // A num outside 1 to 5 leaves radius 0.
        float radius = 0;
        switch (num) {
        case 1:
            radius = firstRadius;
            break;
        case 2:
            radius = secondRadius;
            break;
        case 3:
            radius = thirdRadius;
            break;
        case 4:
            radius = fouthRadius;
            break;
        case 5:
            radius = fifthRadius;
            break;
        default:
            break;
        }
        drawSector(canvas, color, point, radius, startAngle, sweepAngle);

        // Draws the separators at every band edge up to this one, at radius (num - i) * 13 dp +
        // 47.67 dp; for example, num 3 draws at 73.67, 60.67 and 47.67 dp. Each larger wedge
        // covers the inner separators, so they are drawn again here.
        for (int i = 1; i <= num; i++) {
            drawArc(canvas, LIGHT_GRAY, point, (num - i) * 13 * Configure.screenDensity
                    + firstRadius + 0.67f * Configure.screenDensity, startAngle,
                    sweepAngle);
            // This arc has the same radius as the previous one and paints over it.
            drawArc(canvas, LIGHTER_GRAY, point, (num - i) * 13
                    * Configure.screenDensity + firstRadius + 0.67f
                    * Configure.screenDensity, startAngle, sweepAngle);
        }

    }

    private void drawBackground(Canvas canvas) {
        // Bands are drawn from smallest to largest, so each outer wedge covers the inner ones; the
        // white 33.4 dp disc then covers the centre.
        for (int i = 1; i <= 5; i++) {
            drawSecondLap(canvas, i, WHIRT, rightDownStartAngle);
            drawSecondLap(canvas, i, WHIRT, leftDownStartAngle);
            drawSecondLap(canvas, i, WHIRT, leftUpStartAngle);
            drawSecondLap(canvas, i, WHIRT, rightUpStartAngle);
        }
        drawCircle(canvas, WHIRT, point, 33.4f * screenDensity);
    }

    private void drawLap(Canvas canvas, int lapNum, int[] value) {
        // Scores need at least four entries, or no band is coloured. A quadrant gets this band
        // only if its score is at least lapNum, so a score of 3 colours bands 1 to 3.
        if (value.length > 3) {
            if (value[0] >= lapNum) {
                drawSecondLap(canvas, lapNum, getColor(value[0]), leftUpStartAngle);
            }
            if (value[1] >= lapNum) {
                drawSecondLap(canvas, lapNum, getColor(value[1]), rightUpStartAngle);
            }
            if (value[2] >= lapNum) {
                drawSecondLap(canvas, lapNum, getColor(value[2]), leftDownStartAngle);
            }
            if (value[3] >= lapNum) {
                drawSecondLap(canvas, lapNum, getColor(value[3]), rightDownStartAngle);
            }
        }
        // The centre disc is drawn again over the tips of the newly coloured wedges.
        drawCircle(canvas, WHIRT, point, 33.4f * screenDensity);

    }

    /**
     * 画文，如：极佳
     * @param canvas
     * @param value
     */
    private void drawText(Canvas canvas, int[] value) {
        // type 0 picks the _left label images and 1 the _right ones. Upper-left and lower-right
        // use 0, the other two corners use 1, and all offsets are in dp.
        if (canvas != null) {

            //左上角  
            Bitmap bm_01 = getImageId(value[0], 0);
            if (bm_01 != null) {
                canvas.drawBitmap(bm_01, 28 * screenDensity, 28 * screenDensity, p);
            }

            //右上角  
            Bitmap bm_02 = getImageId(value[1], 1);
            if (bm_02 != null) {
                canvas.drawBitmap(bm_02, 148 * screenDensity, 28 * screenDensity, p);
            }

            //左下角  
            Bitmap bm_03 = getImageId(value[2], 1);
            if (bm_03 != null) {
                canvas.drawBitmap(bm_03, 30 * screenDensity, 150 * screenDensity, p);
            }

            //右下角  
            Bitmap bm_04 = getImageId(value[3], 0);
            if (bm_04 != null) {
                canvas.drawBitmap(bm_04, 148 * screenDensity, 150 * screenDensity, p);
            }

        }
    }

    /**
     * A score outside 1 to 5 gives 0, a fully transparent colour.
     */
    private int getColor(int value) {
        int color = 0;
        switch (value) {
        case 1:
            color = RED;
            break;
        case 2:
            color = YELLOW;
            break;
        case 3:
            color = GRAY;
            break;
        case 4:
            color = BLUE;
            break;
        case 5:
            color = GREEN;
            break;
        }
        return color;
    }

    /**
     * Maps a score of 1 to 5 to its label text, and anything else to an empty string.
     */
    private String getStr(int value) {
        String str = "";
        switch (value) {
        case 1:
            str = "糟糕";
            break;
        case 2:
            str = "较差";
            break;
        case 3:
            str = "一般";
            break;
        case 4:
            str = "较好";
            break;
        case 5:
            str = "极佳";
            break;
        default:
            break;
        }
        return str;
    }

    /**
     * Decodes a new bitmap on every call. A score outside 1 to 5 leaves imageId at 0 and returns
     * null, which drawText skips.
     */
    private Bitmap getImageId(int value, int type) {
        int imageId = 0;
        Bitmap bitmap = null;
        if (type == 0) {
            switch (value) {
            case 1:
                imageId = R.drawable.text_detail_terrible_left;
                break;
            case 2:
                imageId = R.drawable.text_detail_poor_left;
                break;
            case 3:
                imageId = R.drawable.text_detail_general_left;
                break;
            case 4:
                imageId = R.drawable.text_detail_good_left;
                break;
            case 5:
                imageId = R.drawable.text_detail_perfect_left;
                break;
            }
        } else {
            switch (value) {
            case 1:
                imageId = R.drawable.text_detail_terrible_right;
                break;
            case 2:
                imageId = R.drawable.text_detail_poor_right;
                break;
            case 3:
                imageId = R.drawable.text_detail_general_right;
                break;
            case 4:
                imageId = R.drawable.text_detail_good_right;
                break;
            case 5:
                imageId = R.drawable.text_detail_perfect_right;
                break;
            }
        }
        if (imageId > 0)
            bitmap = BitmapFactory.decodeResource(getResources(), imageId);
        return bitmap;
    }

    /**
     * Reads indices 0 to 3, so the array must have at least four entries; the result is never
     * below 0.
     */
    private int getMaxLapValue(int[] value) {
        int max = 0;
        for (int i = 0; i < 4; i++) {
            if (value[i] > max) {
                max = value[i];
            }
        }
        return max;
    }

    /**
     * Ignores null or empty arrays. Otherwise it restarts the animation from frame 0 with the new
     * scores, even partway through a running one. Arrays with fewer than four entries fail in
     * getMaxLapValue.
     */
    public void startPaint(int[] value) {
        if (value != null && value.length > 0) {
            if (!this.isStart) {
                isStart = true;
            }
            itemValue = value;
            drawNum = 0;
            invalidate();
        }
    }

    /**
     * Does not trigger a redraw; the next onDraw shows only the background.
     */
    public void stopPaint() {
        if (this.isStart) {
            this.isStart = false;
        }
    }
}
