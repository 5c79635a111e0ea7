/*
 * Draws one circle centred in the padded area. setColor and setFillContent change the paint or the
 * fill mode and then redraw.
 */
package com.belnomex.bevatingting.view.shapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A circle centred in the view, as large as its smaller side allows: outlined, or filled after
 * setFillContent(true).
 */
public class Circle extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mFillContent = false;

	public Circle(Context context) {
		super(context);
		// The stroke is 1 dp wide.
		mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setFillContent(boolean fillContent) {
		mFillContent = fillContent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The radius leaves half the stroke inside the bounds so the outline is not clipped. For
		// example, a 100 px square with a 2 px stroke gives radius 49.
		float radius = Math.min(width, height) / 2f - mPaint.getStrokeWidth() / 2;
		// FILL_AND_STROKE keeps a filled circle the same size as an outlined one.
		mPaint.setStyle(mFillContent ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mPaint);
	}
}
