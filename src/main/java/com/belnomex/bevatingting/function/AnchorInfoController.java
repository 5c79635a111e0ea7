/*
 * Serves anchor detail and paged anchor lookups by forwarding them to static HttpRequstUtils
 * methods; results arrive only through the given listener.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.httpsdk.AnchorInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;

public class AnchorInfoController implements AnchorInfoInterface {

	@Override
	public void getAnchorsByTagId(int tagId, int start, int countNum,
			HttpRequestCallbackListener listene) {
	}

	@Override
	public void getAnchorDetailsById(String anchorId,
			HttpRequestCallbackListener listener) {
		HttpRequstUtils.getAnchorDetailsById(anchorId, listener);
		
	}

	@Override
	public void getMoreAnchor(int start, int countNum,
			HttpRequestCallbackListener listener) {
		HttpRequstUtils.getMoreAnchor(start, countNum, listener);
	}

}
