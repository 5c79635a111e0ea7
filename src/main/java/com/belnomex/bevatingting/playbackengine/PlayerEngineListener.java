/*
 * Callbacks PlayerEngine sends about preparation, pausing, progress, completion, buffering and
 * track switches; onNetState lets a listener veto jumpTo outside local mode.
 */
package com.belnomex.bevatingting.playbackengine;

public interface PlayerEngineListener {
	
	public void onPreparing();

	public void onPrepared();
	
	public void onPause();
	
	public void onStartAfterPause();

	// progress: seconds
	public void onTrackProgress(int progress);

	public void onCompletition();

	public void onBufferingUpdate(int value);
	
	public void onSwitch(int position);
	
	public boolean onNetState();
}
