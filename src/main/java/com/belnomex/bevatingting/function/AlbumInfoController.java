/*
 * Serves album and playlist queries by forwarding each call, with its arguments unchanged, to the
 * matching static HttpRequstUtils method. Nothing is returned here; the outcome reaches the caller
 * only through the HttpRequestCallbackListener it passes in.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.httpsdk.AlbumInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;

import java.util.List;

public class AlbumInfoController implements AlbumInfoInterface {


	@Override
	public void getAlbumsByTagId(int tagId, int start, int countNum,
			HttpRequestCallbackListener listene) {
		HttpRequstUtils.getAlbumsByTagId(tagId, start, countNum, listene);
		
	}

	@Override
	public void getAlbumsByTagIds(List<Integer> tagIds, int start, int countNum,
			HttpRequestCallbackListener listene) {
		HttpRequstUtils.getAlbumsByTagIds(tagIds, start, countNum, listene);
		
	}
	
	@Override
	public void getSongListByPlistId(int id, int start, int countNum,
			HttpRequestCallbackListener listene) {
		HttpRequstUtils.getSongListByPlistId(id, start, countNum, listene);
		
	}

	@Override
	public void getAlbumInfo(int id, HttpRequestCallbackListener listene) {
		HttpRequstUtils.getAlbumInfo(id, listene);
		
	}





}
