/*
 * Holds the pager position that subclasses share. scrollToPosition stores the page and the
 * fraction scrolled toward the next page, then has the subclass move the marker. The layout-params
 * overrides make each child carry this class's LayoutParams, which subclasses cast to.
 */
package com.belnomex.bevatingting.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A pager indicator holding its marks as children; the last child is the marker that follows
 * the pager's position.
 */
public abstract class IndicatorBase extends ViewGroup implements IIndicator {
	protected int mPosition = 0;
	protected float mPositionOffset = 0;

	public IndicatorBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollToPosition(int position, float positionOffset) {
		mPosition = position;
		mPositionOffset = positionOffset;
		updateIndicator();
	}

	public void setCurrentIndicatorIndex(int index) {
		// Jumping straight to a page is a scroll with no offset.
		scrollToPosition(index, 0);
	}

	/** Places the marker for mPosition and mPositionOffset. */
	protected abstract void updateIndicator();

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// ViewGroup converts params that fail this check through
		// generateLayoutParams(ViewGroup.LayoutParams), which keeps only width and height.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
