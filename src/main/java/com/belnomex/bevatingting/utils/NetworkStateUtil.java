/*
 * Classifies the current connection into one of three int codes. Wi-Fi is checked first, so having
 * both Wi-Fi and mobile connected reports NETWORK_WIFI; anything else, including missing network
 * info, reports NETWORK_NONE.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络变化的工具类
 *
 */

public class NetworkStateUtil {
		
	/**
	 * Codes returned by getNetState; callers compare the result against these constants.
	 */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	public static int getNetState(Context context) {
		int currentNet = NETWORK_NONE;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo can return null when the device lacks that network type, so the state
		// falls back to null.
		NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();

		if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
			currentNet = NETWORK_WIFI;
		} else if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState) {
			currentNet = NETWORK_MOBILE;
		}

		return currentNet;
	}
}
