/*
 * Draws eight thin vertical bars that grow and shrink symmetrically about the view's horizontal
 * middle line. Each bar keeps its own top offset in lineYs and its own per-frame change in steps.
 * Every onDraw moves each offset by its step and bounces it between the top edge and the middle.
 * startAnim creates a repeating ObjectAnimator whose update listener posts a redraw on each frame,
 * so the animator sets the pace while onDraw shapes the bars.
 */
package com.belnomex.bevatingting.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class VerticalWaveAnimView extends View {


    private int mWidth, mHeight;
    private Paint paint;
    /**
     * As an ARGB int, -1 is opaque white. The value is read only when onDraw builds the paint on
     * its first pass, so setting it later has no effect.
     */
    private int paintColor = -1;

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    private int lineW = 3;
    private int stepW;
    float[] steps ;
    float[] lineYs;
    private int middleY;//y轴中点坐标

    public VerticalWaveAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These are signed per-frame changes, one per bar, and a bar's sign flips each time it
        // bounces. Each instance gets its own array because the signs are changed in place.
        steps = new float[]{-1.3f,0.8f,-0.8f,1.3f,-0.8f,1.3f,-1.8f,0.8f};
    }

    public VerticalWaveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        steps = new float[]{-1.3f,0.8f,-0.8f,1.3f,-0.8f,1.3f,-1.8f,0.8f};
    }

    public VerticalWaveAnimView(Context context) {
        super(context);
        steps = new float[]{-1.3f,0.8f,-0.8f,1.3f,-0.8f,1.3f,-1.8f,0.8f};
    }

    public int getTransX() {
        return transX;
    }

    public void setTransX(int transX) {
        this.transX = transX;
    }

    public int getTransY() {
        return transY;
    }

    public void setTransY(int transY) {
        this.transY = transY;
    }

    private int transX;
    private int transY;

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    private int direction;

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are read lazily on the first draw, after layout has given the view a size. For
        // example, 200 by 100 px gives middleY 50 and stepW (200 - 24) / 7 = 25, so bars start 28
        // px apart at x = 0, 28, ..., 196.
        if (mWidth == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
            middleY = mHeight / 2;
            stepW = (mWidth - 8 * lineW) / 7;
            paint = new Paint();
            //设置画笔风格
            paint.setStyle(Paint.Style.FILL);

            //设置画笔颜色
            paint.setColor(paintColor);
            // Integer division applies here: with middleY 50 the starting offsets are 25, 36 and 0
            // in a repeating pattern, so neighbouring bars start at different heights.
            lineYs = new float[]{middleY / 2, middleY / 4 * 3,0f, middleY / 2, middleY / 4 * 3,0f, middleY / 2, middleY / 4 * 3};
        }
        canvas.drawColor(Color.TRANSPARENT);
        for(int i = 0;i <8;i++)
        {
            lineYs[i] += steps[i];
            // At the middle the bar has about zero height. At the top the offset is reset to 2
            // rather than 0, and then the step reverses. For example, bar 2 starts at 0, moves to
            // -0.8, is set to 2, and then moves down by 0.8 each frame.
            if(lineYs[i] >= middleY)
            {
                lineYs[i] = middleY;
                steps[i] = -steps[i];
            }else if(lineYs[i] <= 0){
                lineYs[i] = 2;
                steps[i] = -steps[i];
            }
            // The top is the offset and the bottom mirrors it from the lower edge, so each bar
            // stays vertically centered and is mHeight - 2 * offset tall.
            canvas.drawRect(i*(lineW + stepW),(int)lineYs[i],i*(lineW + stepW) + lineW,mHeight - (int)lineYs[i],paint);

        }

    }

    ObjectAnimator objectAnimator;

    public void startAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The animator is created only once and later calls reuse it. The duration and start
            // value from the first call therefore stay in force, with 3000 ms used when duration
            // is not positive. Below Honeycomb nothing animates.
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofInt(this, "transY",
                        getHeight()/2,2);

                objectAnimator.setDuration(duration > 0 ? duration : 3000L);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        VerticalWaveAnimView.this.postInvalidate();
                    }
                });
            }
            if (!objectAnimator.isRunning()) {
                objectAnimator.start();
            }
        }
    }

    /**
     * Works like startAnim but takes the start value from y instead of the current height, which
     * matters when getHeight still returns 0 before layout.
     */
    public void startAnim(int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofInt(this, "transY",
                        y/2,2);

                objectAnimator.setDuration(duration > 0 ? duration : 3000L);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        VerticalWaveAnimView.this.postInvalidate();
                    }
                });
            }
            if (!objectAnimator.isRunning()) {
                objectAnimator.start();
            }
        }
    }

    public void stopAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (objectAnimator != null && objectAnimator.isRunning()) {
                // Cancelling keeps the animator, so the next startAnim call restarts it with its
                // original settings. The bars keep their current offsets.
                objectAnimator.cancel();
            }
        }
    }
}
