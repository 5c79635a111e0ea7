/*
 * Lazily creates one fixed pool of three threads; the synchronized getter makes concurrent first
 * calls share a single pool.
 */
package com.belnomex.bevatingting.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	private static ExecutorService mThreadProxyPool;

	/**
	 * Shared pool for short background jobs.
	 */
	public static synchronized ExecutorService getThreadProxyPool() {
		if (mThreadProxyPool == null) {
			// Jobs submitted while all three threads are busy wait in the pool's queue.
			mThreadProxyPool = Executors.newFixedThreadPool(3);
		}
		return mThreadProxyPool;
	}
}
