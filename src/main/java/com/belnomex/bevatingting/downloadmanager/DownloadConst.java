/*
 * Status codes a queued download job moves between: running, waiting, paused.
 */
package com.belnomex.bevatingting.downloadmanager;

public class DownloadConst {
	public static final int RUNNING = 0;
	public static final int WAIT = 1;
	public static final int PAUSE = 2;
}
