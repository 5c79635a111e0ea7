/*
 * Loads the track list of one album for the album detail page. For the album-data key it requests
 * tracks by album id through the album info manager, then passes the object result, a fail or an
 * error to the base class's load callbacks under that same key.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;

public class AlbumDetailPageCtrl extends BaseTtController {
	
	public AlbumDetailPageCtrl(FragmentActivity mActivity) {
		super(mActivity);
	}

	public static class Key {
		public static final String KEY_ALBUM_DATA = "album_data";
	}
	
	@Override
	protected void loadPageData(String pageKey, Object arg) {
		
		// Keys are compared by hash code; any other key does nothing.
		if (pageKey.hashCode() == Key.KEY_ALBUM_DATA.hashCode()) {
			// arg must be an Integer album id; a null would throw on unboxing.
			int albumId = (Integer) arg;
			AlbumInfoController manager = getAlbumInfoManager();
			manager.getSongListByPlistId(albumId, 0, 100,
					new HttpRequestCallbackListener() {
						@Override
						public void onSuccessStr(String str) {
						}
						
						@Override
						public void onSuccessObject(Object object) {
							onLoadSuccess(Key.KEY_ALBUM_DATA,object);
						}
						
						@Override
						public void onFail(String failMessage) {
							onLoadFail(Key.KEY_ALBUM_DATA);
						}
						
						@Override
						public void onError() {
							onLoadError(Key.KEY_ALBUM_DATA);
						}
					});
		}
	}
}
