/*
 * Lets a caller veto queueing: onNetState returning false blocks adding tracks.
 */
package com.belnomex.bevatingting.downloadmanager;

public interface DownloadManagerListener {
	public boolean onNetState();
}
