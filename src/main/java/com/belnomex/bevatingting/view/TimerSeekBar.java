/*
 * A one-thumb version of the stepped bar. stepX spaces the steps evenly between margins of one
 * thumb radius, and onDraw and onTouchEvent share it. A value of mDragX >= 0 marks a drag in
 * progress; during a drag the thumb follows the finger and no label is highlighted. On release the
 * thumb snaps via moveTo, which resets mDragX, and then the listener is notified.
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
 * The sleep timer bar: five steps, off, 15, 30, 45 and 60 minutes. Dragging moves the thumb;
 * on release it snaps to the nearest step and the listener gets the step index (0 is off).
 */
public class TimerSeekBar extends View {
	private static final String[] LABELS = {"关", "15", "30", "45", "60"};

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;
	private int mIndex = 0;
	/** Thumb x while dragging, -1 otherwise. */
	private float mDragX = -1;
	private OnChangedListener mListener;

	public interface OnChangedListener {
		void OnChanged(TimerSeekBar stepSeekBar, int signalIndex);
	}

	public TimerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(12 * mDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	/** Puts the thumb on the step without calling the listener. */
	public void moveTo(int index) {
		// Out-of-range indexes are clamped, so moveTo(9) lands on the last step and moveTo(-1)
		// lands on off.
		mIndex = Math.max(0, Math.min(LABELS.length - 1, index));
		// This ends any drag, so onDraw shows the thumb on its step again.
		mDragX = -1;
		invalidate();
	}

	private float radius() {
		return 10 * mDensity;
	}

	private float stepX(int i) {
		float left = getPaddingLeft() + radius();
		float right = getWidth() - getPaddingRight() - radius();
		return left + (right - left) * i / (LABELS.length - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the thumb diameter, a 6 dp gap and one line of text, plus padding.
		int height = (int) (2 * radius() + 6 * mDensity - mPaint.ascent() + mPaint.descent())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getPaddingTop() + radius();
		int theme = getResources().getColor(R.color.theme_color_light);
		mPaint.setColor(0xffdddddd);
		mPaint.setStrokeWidth(3 * mDensity);
		canvas.drawLine(stepX(0), cy, stepX(LABELS.length - 1), cy, mPaint);
		float textY = cy + radius() + 6 * mDensity - mPaint.ascent();
		for (int i = 0; i < LABELS.length; i++) {
			mPaint.setColor(0xffdddddd);
			canvas.drawCircle(stepX(i), cy, 4 * mDensity, mPaint);
			// The current step's label is drawn in the theme colour only when no drag is under
			// way.
			mPaint.setColor(i == mIndex && mDragX < 0 ? theme : 0xff888888);
			canvas.drawText(LABELS[i], stepX(i), textY, mPaint);
		}
		mPaint.setColor(theme);
		canvas.drawCircle(mDragX >= 0 ? mDragX : stepX(mIndex), cy, radius(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = Math.max(stepX(0), Math.min(stepX(LABELS.length - 1), event.getX()));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// This falls through to ACTION_MOVE so the thumb jumps to where the finger went
				// down.
				getParent().requestDisallowInterceptTouchEvent(true);
			case MotionEvent.ACTION_MOVE:
				mDragX = x;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				int nearest = 0;
				for (int i = 1; i < LABELS.length; i++) {
					// The strict < keeps the lower step on a tie, so a release exactly between 15
					// and 30 picks 15.
					if (Math.abs(stepX(i) - x) < Math.abs(stepX(nearest) - x)) {
						nearest = i;
					}
				}
				// moveTo clears the drag before the listener runs. The listener is called on every
				// release, even when the step did not change.
				moveTo(nearest);
				if (mListener != null) {
					mListener.OnChanged(this, mIndex);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel drops the drag without moving mIndex or calling the listener.
				mDragX = -1;
				invalidate();
				break;
		}
		return true;
	}
}
