/*
 * Passes age-range playlist requests straight to HttpRequstUtils, with the caller's listener
 * receiving the result unchanged.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.httpsdk.ContentLibraryInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;

public class ContentLibraryController implements ContentLibraryInterface {

	@Override
	public void getPlistsByAge(String ageFrom, String ageTo, int start, int num, HttpRequestCallbackListener listener) {
		HttpRequstUtils.getPlistsByAge(ageFrom, ageTo, start, num, listener);
	}
		
}
