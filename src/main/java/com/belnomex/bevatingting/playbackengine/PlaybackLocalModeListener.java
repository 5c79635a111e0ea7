/*
 * Callbacks from PlayerEngine's local mode: the downloaded file was found, or it is missing from
 * disk.
 */
package com.belnomex.bevatingting.playbackengine;

public interface PlaybackLocalModeListener {

	public void onStart();

	public void onDiskError();
}
