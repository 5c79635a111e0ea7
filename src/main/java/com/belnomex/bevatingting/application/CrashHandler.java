/*
 * A singleton that becomes the JVM-wide default handler for uncaught exceptions once init is
 * called. init saves the handler that was the default before. Each uncaught exception then goes to
 * the app-supplied ExceptionHandler first. It passes to the saved default only when no callback is
 * set or the callback returns false.
 */
package com.belnomex.bevatingting.application;

import com.belnomex.bevatingting.utils.LogUtil;

/**
 * @Description 将未能捕获处理的全局异常进行统一处理回收，防止因未处理异常导致程序意外崩溃
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** log TAG **/
	private final String TAG = "CrashHandler";
	/** 系统默认的UncaughtException处理类 **/
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/** CrashHandler实例 **/
	private static CrashHandler instance;
	/** 上层提供的异常处理回调 **/
	private ExceptionHandler mExceptionHandler;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		// Created on the first call; every later call returns the same object.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化CrashHandler
	 * @param handler
	 */
	public void init(ExceptionHandler handler) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		// 此处用上层(application)提供的异常处理器回调
		mExceptionHandler = handler;
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.d("devuser", "uncaghtException : " + ex.toString());
		// The check short-circuits. A null callback skips straight to the default path, and a
		// callback that returns true ends handling here.
		if (mExceptionHandler == null || !mExceptionHandler.handleException(ex)) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			LogUtil.e(
					TAG,
					"DefaultExceptionHandler will handler the exception , after that"
							+ "this process will be killed immediatly. Exception is : "
							+ ex.toString());
			// There may have been no default handler before init, in which case the exception is
			// only logged.
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * 异常处理接口
	 */
	public interface ExceptionHandler {
		/**
		 * Return true to mark the exception as handled, which keeps the saved default handler from
		 * running.
		 */
		public boolean handleException(Throwable ex);
	}

}
