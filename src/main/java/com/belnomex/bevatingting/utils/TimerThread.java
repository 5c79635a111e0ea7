package com.belnomex.bevatingting.utils;

/**
 * The sleep timer. timer holds the seconds left and counts down once a second while it is above
 * 0; when it runs out it becomes -1 (the player pauses and sets it back to 0). 0 means off.
 * start() may be called any number of times: the counting thread is started only once.
 */
public class TimerThread implements Runnable {
	public static volatile int timer = 0;

	private static TimerThread mInstance;
	private Thread mThread;

	public static synchronized TimerThread getInstance() {
		if (mInstance == null) {
			mInstance = new TimerThread();
		}
		return mInstance;
	}

	public synchronized void start() {
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(this, "TimerThread");
			mThread.setDaemon(true);
			mThread.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (TimerThread.class) {
				if (timer > 0) {
					timer--;
					if (timer == 0) {
						timer = -1;
					}
				}
			}
		}
	}
}
