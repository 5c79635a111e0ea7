/*
 * Callbacks a download job fires for byte progress, completion and failure.
 */
package com.belnomex.bevatingting.downloadmanager;

public interface DownloadJobListener {

	public void onProgress(int progress);
	
	public void onDownloaded();
	
	public void onError(int errorCode);
}
