/*
 * Draws a two-thumb range bar over fixed steps and turns touches into a chosen range. stepX maps a
 * step index to an x between two margins sized by edge(). Both onDraw and onTouchEvent use stepX,
 * so what is drawn and what is hit always agree. While a thumb is dragged, mDragging and mDragX
 * replace its step position in onDraw; on release the drag is snapped into mPoint1 or mPoint2 and
 * the listener is told. setLineWidth makes onMeasure ask for a width that fits that line plus both
 * margins.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belnomex.bevatingting.R;

/**
 * The age range bar: six steps (ages 0, 1, 3, 5, 7 and 10) with two thumbs. A touch takes the
 * nearer thumb; on release it snaps to the nearest step and the listener gets both thumbs' steps.
 * The thumbs may pass each other.
 */
public class StepSeekBar extends View {
	private static final String[] LABELS = {"0岁", "1岁", "3岁", "5岁", "7岁", "10岁"};

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;
	/**
	 * A value of -1 means no line width was set, and onMeasure then falls back to the default
	 * width.
	 */
	private int mLineWidth = -1;
	private int mPoint1 = 0;
	private int mPoint2 = LABELS.length - 1;
	/** The thumb being dragged (1 or 2, 0 for none) and its x. */
	private int mDragging = 0;
	private float mDragX;
	private OnChangedListener mListener;

	public interface OnChangedListener {
		void OnChanged(StepSeekBar sbV, int curPoint1, int curPoint2);
	}

	public StepSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(12 * mDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Length of the line from the first step to the last, in pixels. */
	public void setLineWidth(int lineWidth) {
		mLineWidth = lineWidth;
		requestLayout();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public void movePoint1To(int index) {
		mPoint1 = clampIndex(index);
		invalidate();
	}

	public void movePoint2To(int index) {
		mPoint2 = clampIndex(index);
		invalidate();
	}

	private int clampIndex(int index) {
		return Math.max(0, Math.min(LABELS.length - 1, index));
	}

	/** Half of the wider of the thumb and the widest label, kept free at both ends. */
	private float edge() {
		// Both ends keep this margin so that the end thumbs and end labels, which are centred on
		// their steps, are not clipped.
		return Math.max(10 * mDensity, mPaint.measureText(LABELS[LABELS.length - 1]) / 2);
	}

	private float stepX(int i) {
		float left = getPaddingLeft() + edge();
		float right = getWidth() - getPaddingRight() - edge();
		// Steps are evenly spaced. With a 500 px span, step 2 of indices 0 to 5 lies at left + 500
		// * 2 / 5 = left + 200.
		return left + (right - left) * i / (LABELS.length - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a line width set, the view asks for the line plus both margins and the padding, and
		// resolveSize lets the parent's limit win.
		int width = mLineWidth >= 0
				? resolveSize((int) (mLineWidth + 2 * edge()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec)
				: getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The height is the 20 dp thumb, a 6 dp gap and one line of label text, plus padding.
		int height = (int) (20 * mDensity + 6 * mDensity - mPaint.ascent() + mPaint.descent())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = 10 * mDensity;
		float cy = getPaddingTop() + r;
		int theme = getResources().getColor(R.color.theme_color_light);
		float x1 = mDragging == 1 ? mDragX : stepX(mPoint1);
		float x2 = mDragging == 2 ? mDragX : stepX(mPoint2);
		mPaint.setStrokeWidth(3 * mDensity);
		mPaint.setColor(0xffdddddd);
		// The whole track is drawn grey first, then the part between the thumbs in the theme
		// colour. x1 may lie right of x2, since drawLine works in either direction.
		canvas.drawLine(stepX(0), cy, stepX(LABELS.length - 1), cy, mPaint);
		mPaint.setColor(theme);
		canvas.drawLine(x1, cy, x2, cy, mPaint);
		float textY = cy + r + 6 * mDensity - mPaint.ascent();
		for (int i = 0; i < LABELS.length; i++) {
			mPaint.setColor(0xffdddddd);
			canvas.drawCircle(stepX(i), cy, 4 * mDensity, mPaint);
			mPaint.setColor(0xff888888);
			canvas.drawText(LABELS[i], stepX(i), textY, mPaint);
		}
		mPaint.setColor(theme);
		canvas.drawCircle(x1, cy, r, mPaint);
		canvas.drawCircle(x2, cy, r, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch x is clamped to the track, so a drag past either end stops at the end step.
		float x = Math.max(stepX(0), Math.min(stepX(LABELS.length - 1), event.getX()));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// This keeps a scrolling parent from taking the drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
				// The nearer thumb is taken, and a tie goes to thumb 1. The case falls through to
				// ACTION_MOVE so the thumb jumps to the touch point at once.
				mDragging = Math.abs(stepX(mPoint1) - x) <= Math.abs(stepX(mPoint2) - x) ? 1 : 2;
			case MotionEvent.ACTION_MOVE:
				mDragX = x;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				int nearest = 0;
				for (int i = 1; i < LABELS.length; i++) {
					if (Math.abs(stepX(i) - x) < Math.abs(stepX(nearest) - x)) {
						nearest = i;
					}
				}
				// mDragging is 0 if no DOWN came before this UP. In that case neither point moves,
				// but the listener still hears the current pair.
				if (mDragging == 1) {
					mPoint1 = nearest;
				} else if (mDragging == 2) {
					mPoint2 = nearest;
				}
				mDragging = 0;
				invalidate();
				if (mListener != null) {
					mListener.OnChanged(this, mPoint1, mPoint2);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mDragging = 0;
				invalidate();
				break;
		}
		return true;
	}
}
