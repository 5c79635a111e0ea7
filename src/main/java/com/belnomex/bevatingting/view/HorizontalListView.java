/*
 * Children are rebuilt from the adapter only when mDataChanged is set by setAdapter or an adapter
 * change, during the next measure or layout. onLayout places the measured children side by side
 * from the left padding, shifted by mScrollX. Drag gestures change mScrollX, and each layout
 * clamps it to the range the content allows. Touches go to the children first and then to a
 * GestureDetector, so drags scroll and taps map to the child under the finger.
 */
package com.belnomex.bevatingting.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways by dragging. Every row of the adapter is
 * made as a child (meant for short lists); a tap calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Pixels scrolled from the start; it can leave its range after a drag until the next layout
	 * clamps it to 0..maxScrollX.
	 */
	private int mScrollX = 0;
	private boolean mDataChanged = true;
	private GestureDetector mGesture;

	/**
	 * A change or an invalidation marks the children stale and asks for a new measure and layout,
	 * where fillChildren rebuilds them.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts at the left edge.
		mScrollX = 0;
		mDataObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		// Every child is dropped and made again; views are never reused, as getView is always
		// passed null.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// A row without its own params takes its content width and the list's height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout adds the child without requesting another layout while a measure or
			// layout pass is running.
			addViewInLayout(child, -1, params, true);
		}
	}

	private void measureChildren(int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A fixed width is used exactly; WRAP_CONTENT or MATCH_PARENT lets the child choose
			// its width, so MATCH_PARENT does not fill the list.
			int widthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), params.height));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		measureChildren(heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// Width follows the parent's spec; height is the tallest child plus vertical padding,
		// within the spec's limits.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Data can change after the last measure, so children are rebuilt here and measured at the
		// current height.
		if (mDataChanged) {
			fillChildren();
			measureChildren(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		}
		// E.g. children 100, 150 and 200 wide in a 300 px content area give maxScrollX 150, so a
		// drag to 180 is held at 150 and one to -20 at 0.
		mScrollX = Math.max(0, Math.min(mScrollX, maxScrollX()));
		int left = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	private int maxScrollX() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return Math.max(0, width - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even one a child handled; if the detector consumes an
		// event, the event counts as handled.
		return mGesture.onTouchEvent(ev) || handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event makes dispatchTouchEvent return true, so the rest of the
			// gesture keeps coming to this view.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Stops the parent, such as a vertical scroller, from taking the touch stream once a
			// drag begins.
			getParent().requestDisallowInterceptTouchEvent(true);
			// Dragging left gives a positive distanceX, raising mScrollX and moving the content
			// left; onLayout clamps the value.
			mScrollX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Hit rects are in this view's coordinates, as the event is. Child i is adapter
			// position i because every row is added in order.
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
