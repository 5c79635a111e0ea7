package com.belnomex.bevatingting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The feedback conversation list; a plain ListView.
 */
public class ExtListView extends ListView {

	public ExtListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
