/*
 * Sets the view's height once from the drawable's aspect ratio at the current width, then draws as
 * a normal ImageView. The first onDraw that finds a drawable computes the height, writes it into
 * the layout params, switches to FIT_XY and requests a redraw, skipping that frame's drawing;
 * every later onDraw delegates to ImageView.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 根据图片的高宽比设置该ImageView的高度,采用onDraw因为网络图片只有加载完成后才能使用getBound()方法获取图片的高宽<br>
 * 本控件仅支持根据图片大小设置宽度固定
 *
 *
 */
public class HeightFittedImageView extends ImageView {
    /**
     * Never cleared, so a drawable set later keeps the first computed height.
     */
    private boolean mIsInited = false;
    public HeightFittedImageView(Context context) {
        super(context);
    }
    public HeightFittedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HeightFittedImageView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsInited && getDrawable() != null) {
            mIsInited = true;
            Rect rect = getDrawable().getBounds();
            int width = getWidth();
            // Integer math, e.g. width 300 with 200x100 bounds gives 300*100/200 = 150.
            int height = width
                    * (rect.bottom - rect.top)
                    / (rect.right - rect.left);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
            setScaleType(ScaleType.FIT_XY);
            postInvalidate();
        } else {
            super.onDraw(canvas);
        }


    }
}
