/*
 * Requests home page data through HttpRequstUtils and passes the caller's listener through
 * unchanged.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;

/**
 * 获取首页轮播和推荐内容
 */
public class HomePageDataController {

	public void getHomePageData(HttpRequestCallbackListener listener) {
		HttpRequstUtils.getHomePageData(listener);
	}

}
