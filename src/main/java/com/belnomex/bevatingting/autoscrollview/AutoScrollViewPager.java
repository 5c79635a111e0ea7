/*
 * startAutoScroll stores the interval and posts mScrollRunnable on the view's Handler, and each
 * run turns one page and posts itself again, so the loop goes on until a touch, a detach or
 * another start removes it. A touch down cancels the pending turn, and an up or cancel posts a
 * fresh one a full interval later, so the page never turns under the finger. The pager's private
 * scroller is swapped by reflection for a FactorScroller so that only automatic turns are
 * stretched by mScrollFactor.
 */
package com.belnomex.bevatingting.autoscrollview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval (after the last, back to the first),
 * pauses while touched, and reports a tap on a page to its OnPageClickListener.
 */
public class AutoScrollViewPager extends ViewPager {
	private OnPageClickListener mOnPageClickListener;
	private int mInterval;
	private boolean mAutoScroll = false;
	/**
	 * Scale for the scroll duration of an automatic turn; 1 leaves it unchanged.
	 */
	private double mScrollFactor = 1;
	private FactorScroller mScroller;
	private float mDownX, mDownY;
	private int mTouchSlop;
	private Handler mHandler = new Handler();

	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager autoScrollViewPager, int location);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		try {
			// ViewPager keeps its Scroller in a private field; if the field can't be found or set,
			// mScroller stays null and the factor is ignored, while auto-scrolling still works.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			mScroller = new FactorScroller(context);
			field.set(this, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
			mScroller = null;
		}
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mOnPageClickListener = listener;
	}

	/**
	 * The automatic page turn takes factor times the pager's usual scroll time.
	 */
	public void setScrollFactgor(double factor) {
		mScrollFactor = factor;
	}

	public void startAutoScroll(int interval) {
		mInterval = interval;
		mAutoScroll = true;
		// Removing first keeps a single pending turn even when start is called again.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, mInterval);
	}

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				if (mScroller != null) {
					// The factor is set just around setCurrentItem and put back to 1 after it, so
					// swipes by hand keep the usual duration.
					mScroller.factor = mScrollFactor;
				}
				// Wraps to the first page after the last: with 3 pages on page 2, (2 + 1) % 3 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
				if (mScroller != null) {
					mScroller.factor = 1;
				}
			}
			// Reposted even when there is no adapter or only one page, so turning begins once
			// pages appear.
			mHandler.postDelayed(this, mInterval);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mHandler.removeCallbacks(mScrollRunnable);
				break;
			case MotionEvent.ACTION_UP:
				// A tap is an up within the touch slop of the down on both axes; with a slop of 16
				// px, moving 10 px counts as a tap and 20 px does not.
				if (mOnPageClickListener != null && getAdapter() != null
						&& Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
					mOnPageClickListener.onPageClick(this, getCurrentItem());
				}
			// The up case has no break and runs into this one, so after a tap or swipe the timer
			// restarts just as after a cancel.
			case MotionEvent.ACTION_CANCEL:
				if (mAutoScroll) {
					mHandler.removeCallbacks(mScrollRunnable);
					mHandler.postDelayed(mScrollRunnable, mInterval);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop that onDetachedFromWindow removed, but only if startAutoScroll had
		// been called.
		if (mAutoScroll) {
			mHandler.removeCallbacks(mScrollRunnable);
			mHandler.postDelayed(mScrollRunnable, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}

	private static class FactorScroller extends Scroller {
		double factor = 1;

		FactorScroller(Context context) {
			super(context);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// With factor 2, a 600 ms scroll takes 1200 ms; the int cast drops any fraction.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
