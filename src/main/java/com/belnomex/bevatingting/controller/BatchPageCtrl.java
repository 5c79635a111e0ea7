/*
 * Controller for a page with no data of its own; loadPageData is empty, so only the base class's
 * behaviour applies.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.controller.base.BaseTtController;

public class BatchPageCtrl extends BaseTtController{
	
	public BatchPageCtrl(FragmentActivity mActivity) {
		super(mActivity);
	}

	@Override
	protected void loadPageData(String pageKey, Object arg) {
		
	}
	
}
