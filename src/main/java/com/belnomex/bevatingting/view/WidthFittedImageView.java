/*
 * On the first draw that has a drawable, the view resizes its own width so the image keeps its
 * aspect ratio at the current height. It then stretches the image to fill the view.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

// 按View高度和图片宽高比调整View宽度
public class WidthFittedImageView extends ImageView {

    public WidthFittedImageView(Context context) {
        super(context);
    }

    public WidthFittedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WidthFittedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mIsInited = false;

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsInited && getDrawable() != null) {
            mIsInited = true;
            Rect drawableBoundRect = this.getDrawable().getBounds();
            int height = this.getHeight();
            // Integer math truncates the result. For example, a height of 100 with a 300 by 150
            // drawable gives a width of 200.
            int width = height * (drawableBoundRect.right - drawableBoundRect.left) / (drawableBoundRect.bottom - drawableBoundRect.top);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = width;
            this.setLayoutParams(params);
            setScaleType(ImageView.ScaleType.FIT_XY);
            // This frame skips super.onDraw, so the image appears on the next draw, after the new
            // layout. Later drawable changes do not resize the view again, because mIsInited stays
            // true.
            postInvalidate();
        } else {
            super.onDraw(canvas);
        }
    }
}
