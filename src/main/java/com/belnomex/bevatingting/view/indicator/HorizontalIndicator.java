/*
 * Places the marks in a centred row and lays the last child over them as a marker. onLayout
 * records each mark's centre in mCenters. updateIndicator, called from onLayout and from
 * IndicatorBase.scrollToPosition, interpolates between two centres to place the marker. The marker
 * therefore can only move after a layout has filled mCenters.
 */
package com.belnomex.bevatingting.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks in a row, centred, with the last child as the marker over the current mark. While the
 * pager scrolls the marker slides between the marks. A child whose width is match_parent gets an
 * equal share of the width (the marks are then tabs).
 */
public class HorizontalIndicator extends IndicatorBase {
	private int[] mCenters = new int[0];

	public HorizontalIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int markCount() {
		// Every child except the last is a mark. A single child is only the marker, so there are
		// zero marks.
		return Math.max(0, getChildCount() - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		// This is the width left after padding, split evenly. For example, 300 px across 3 marks
		// gives each match_parent mark 100 px.
		int share = markCount() > 0 ? (MeasureSpec.getSize(widthMeasureSpec) - paddingH) / markCount() : 0;
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidthSpec = lp.width == LayoutParams.MATCH_PARENT
					? MeasureSpec.makeMeasureSpec(share, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(widthMeasureSpec, paddingH, lp.width);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
			// Only marks add to the row width; the marker overlaps them and takes no room of its
			// own.
			if (i < markCount()) {
				width += child.getMeasuredWidth();
			}
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec),
				resolveSize(height + paddingV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = markCount();
		int rowWidth = 0;
		for (int i = 0; i < count; i++) {
			rowWidth += getChildAt(i).getMeasuredWidth();
		}
		int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
		// This centres the row. For example, 100 px of marks in 300 px of content start 100 px in.
		int x = getPaddingLeft() + (contentWidth - rowWidth) / 2;
		mCenters = new int[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int top = centeredTop(child, b - t);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			mCenters[i] = x + child.getMeasuredWidth() / 2;
			x += child.getMeasuredWidth();
		}
		updateIndicator();
	}

	private int centeredTop(View child, int height) {
		int contentHeight = height - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (contentHeight - child.getMeasuredHeight()) / 2;
	}

	@Override
	protected void updateIndicator() {
		int count = mCenters.length;
		// Nothing is placed before a layout has run, or when the children changed so that no
		// marker child sits after the marks.
		if (count == 0 || getChildCount() <= count) {
			return;
		}
		// The position is clamped to a mark, so a pager with more pages than marks leaves the
		// marker on the end mark.
		int position = Math.max(0, Math.min(count - 1, mPosition));
		float center = mCenters[position];
		if (position + 1 < count) {
			// An offset of 0.5 between centres 50 and 150 puts the marker centre at 100.
			center += mPositionOffset * (mCenters[position + 1] - mCenters[position]);
		}
		View marker = getChildAt(count);
		int left = (int) (center - marker.getMeasuredWidth() / 2f);
		int top = centeredTop(marker, getHeight());
		marker.layout(left, top, left + marker.getMeasuredWidth(), top + marker.getMeasuredHeight());
	}
}
