/*
 * Estimates view heights by measuring them with unspecified constraints, for layouts where a
 * ListView has to be given a fixed height.
 */
package com.belnomex.bevatingting.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtil {
	public static int getListViewHeightBaseChildren(ListView listView) {
		int totalHeight = 0;
		if(listView != null){
			ListAdapter listAdapter = listView.getAdapter();
			
			if (listAdapter == null || listAdapter.getCount() == 0)
				return totalHeight;
			
			View view = listAdapter.getView(0, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec, so the view reports its natural size.
			view.measure(0, 0);
			// Only the first row is measured and multiplied by the count, so rows must share one
			// height. For example, 3 rows of 50px with a 2px divider give 150 + 2*2 = 154.
			totalHeight = view.getMeasuredHeight()*listAdapter.getCount();
			
			totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
		}
		return totalHeight;
	}
	
	public static int getViewHeight(View view){
		int totalHeight = 0;
		if(view != null){
			view.measure(0, 0);
			totalHeight = view.getMeasuredHeight();
		}
		return totalHeight;
	}
}
