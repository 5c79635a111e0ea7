/*
 * Scrolls a drawable horizontally in an endless loop by drawing two side-by-side copies offset by
 * transX. startAnim builds one ObjectAnimator on the "transX" property, which drives setTransX,
 * and each frame posts an invalidate so onDraw repaints both copies at the new offset. Direction
 * and duration are read only when that animator is first built; stopAnim cancels it and a later
 * startAnim restarts the same animator.
 */
package com.belnomex.bevatingting.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class HorizTransAnimView extends View {


    private Drawable mDrawable;

    private int mWidth;
    private int mHeight;
    /**
     * Horizontal offset of both drawable copies, animated through its setter by the "transX"
     * property name.
     */
    private int transX;
    private int transY;
    private int direction;
    private int duration;

    ObjectAnimator objectAnimator;

    public HorizTransAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public HorizTransAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HorizTransAnimView(Context context) {
        super(context);

    }


    public void setDrawableResource(int id){
        mDrawable=getContext().getResources().getDrawable(id);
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

    @Override
    protected void onDraw(Canvas canvas) {
        // View size is cached on the first draw that sees a nonzero width and is not refreshed
        // afterwards.
        if(mWidth==0){
            mWidth=getWidth();
            mHeight=getHeight();
        }
        if(mDrawable!=null){
            // Copies cover transX..transX+w and transX-w..transX; e.g. width 100 and transX 30
            // draw at 30..130 and -70..30, so 0..100 stays filled as the offset cycles.
            mDrawable.setBounds(transX,transY, transX+mWidth, transY+mHeight);
            mDrawable.draw(canvas);
            mDrawable.setBounds(transX-mWidth,transY, transX,transY+mHeight);
            mDrawable.draw(canvas);
        }
    }

    public void startAnim(){
        // ObjectAnimator needs API level 11; below that every animation method does nothing.
        if(Build.VERSION.SDK_INT>=11){
            if(objectAnimator==null){
                if(direction== Direction.LEFT_TO_RIGHT){
                    // Range uses the width at call time, so calling before layout gives a 0..0
                    // animation; any direction other than LEFT_TO_RIGHT runs from width back to 0.
                    objectAnimator=ObjectAnimator.ofInt(this,"transX",0,getWidth());
                }else{
                    objectAnimator=ObjectAnimator.ofInt(this,"transX",getWidth(),0);
                }
                // A non-positive duration falls back to 3000 ms.
                objectAnimator.setDuration(duration>0?duration:3000);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // setTransX does not invalidate, so each frame requests a redraw here.
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        HorizTransAnimView.this.postInvalidate();
                    }
                });
            }
            // Repeated calls while running are ignored.
            if(!objectAnimator.isRunning()){
                objectAnimator.start();
            }
        }
    }
    /**
     * Same as startAnim() but animates over the given length; if an animator already exists, its
     * original range is kept.
     */
    public void startAnim(final int length){
        if(Build.VERSION.SDK_INT>=11){
            if(objectAnimator==null){
                if(direction== Direction.LEFT_TO_RIGHT){
                    objectAnimator=ObjectAnimator.ofInt(this,"transX",0,length);
                }else{
                    objectAnimator=ObjectAnimator.ofInt(this,"transX",length,0);

                }
                objectAnimator.setDuration(duration>0?duration:3000);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        HorizTransAnimView.this.postInvalidate();
                    }
                });
            }
            if(!objectAnimator.isRunning()){
                objectAnimator.start();
            }
        }
    }

    public void stopAnim(){
        if(Build.VERSION.SDK_INT>=11){
            if(objectAnimator!=null&&objectAnimator.isRunning()){
                objectAnimator.cancel();
            }
        }
    }


    public static class Direction{
        public static final int LEFT_TO_RIGHT=0;
        public static final int RIGHT_TO_LEFT=1;

    }



}
