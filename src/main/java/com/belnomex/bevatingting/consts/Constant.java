/*
 * Holds static values shared across the app: broadcast action names, download subfolder paths, a
 * time ratio, a debug flag, and platform app identifiers and secrets.
 */
package com.belnomex.bevatingting.consts;

public class Constant {

	/**
	 * Volatile, so a value written on one thread is visible to reads on other threads.
	 */
	public static volatile int stepTime;
	public static String SDCARD_STATE_CHANGED_ACTION = "com.slanissue.sdcard_state";
	public static String ALRAM_STATE_CHANGED_ACTION = "com.slanissue.alarm_state";
	public static String WIFI_SETTING_CHANGED_ACTION = "com.slanissue.wifisetting_change";
	public static int TIME_RATIO = 900;
	public static String DOWNLOAD_MP3_PATH = "/mp3/";
	public static String DOWNLOAD_CHAT_PATH = "/chat/";
	public static String DOWNLOAD_APK_PATH = "/apk/";
	
	public static boolean DEBUG = true;
	
	public static final String wxAppId = "YOUR_WX_APP_ID";
	public static final String wxAppSecret = "YOUR_WX_APP_SECRET";
	public static final String qzAppId = "YOUR_QZ_APP_ID";
	public static final String qzAppSecret = "YOUR_QZ_APP_SECRET";

}
