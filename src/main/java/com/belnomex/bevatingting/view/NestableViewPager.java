/*
 * Behaves as a plain ViewPager except that any exception thrown by its intercept or touch handling
 * is caught and discarded.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestableViewPager extends ViewPager {

    public NestableViewPager(Context context) {
        super(context);
    }

    public NestableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws, so the event is reported as neither intercepted
        // nor consumed.
        boolean result=false;
        try{
            result=super.onInterceptTouchEvent(ev);
        }catch (Exception e){}
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result=false;
        try{
            result=super.onTouchEvent(ev);
        }catch (Exception e){}
        return result;
    }
}
