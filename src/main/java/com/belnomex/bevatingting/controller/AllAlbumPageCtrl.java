/*
 * Loads albums by tag for the all-albums page. For any page key it requests albums through the
 * album info manager, passing the Integer arg and a count of 100, and reports the object result, a
 * fail or an error under the all-albums key.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;

public class AllAlbumPageCtrl extends BaseTtController {
	
	public AllAlbumPageCtrl(FragmentActivity mActivity) {
		super(mActivity);
	}

	public static class Key {
		public static final String KEY_ALL_ALBUMS = "all_albums";
	}
	
	@Override
	protected void loadPageData(String pageKey, Object arg) {
		
		// pageKey is never checked, so every key starts this request.
		AlbumInfoController albumInfoController = getAlbumInfoManager();
		// 分类的专辑
		albumInfoController.getAlbumsByTagId(0,
				(Integer) arg, 100,
				new HttpRequestCallbackListener() {

					@Override
					public void onSuccessStr(String str) {
					}

					@Override
					public void onSuccessObject(Object object) {
						onLoadSuccess(Key.KEY_ALL_ALBUMS, object);
					}

					@Override
					public void onFail(String failMessage) {
						onLoadFail(Key.KEY_ALL_ALBUMS);
					}

					@Override
					public void onError() {
						onLoadError(Key.KEY_ALL_ALBUMS);
					}
				});
	}
}
