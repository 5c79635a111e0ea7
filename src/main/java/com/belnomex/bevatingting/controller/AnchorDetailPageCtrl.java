/*
 * Loads an anchor's details for the anchor detail page. For the anchor-albums key it requests
 * details by the String id in arg, then passes the object result, a fail or an error to the base
 * load callbacks under that key; string results are dropped.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.httpsdk.AnchorInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;

public class AnchorDetailPageCtrl extends BaseTtController {
	
	public AnchorDetailPageCtrl(FragmentActivity mActivity) {
		super(mActivity);
	}

	public static class Key {
		public static final String KEY_ANCHOR_ALBUMS = "anchor_albums";
	}
	
	@Override
	protected void loadPageData(String pageKey, Object arg) {
		// Keys are compared by hash code; any other key does nothing.
		if (pageKey.hashCode() == Key.KEY_ANCHOR_ALBUMS.hashCode()) {
			// arg must be a String; any other type throws ClassCastException.
			String anchorId = (String) arg;
			AnchorInfoInterface anchorInfoInterface = getAnchorInfoManager();
			anchorInfoInterface.getAnchorDetailsById(anchorId,
					new HttpRequestCallbackListener() {
						
						@Override
						public void onSuccessStr(String str) {						
						}
						
						@Override
						public void onSuccessObject(Object object) {
							onLoadSuccess(Key.KEY_ANCHOR_ALBUMS, object);	
						}
						
						@Override
						public void onFail(String failMessage) {
							onLoadFail(Key.KEY_ANCHOR_ALBUMS);	
						}
						
						@Override
						public void onError() {
							onLoadError(Key.KEY_ANCHOR_ALBUMS);	
						}
					});
		}
	}
}
