/*
 * Answers connectivity questions: availability and Wi-Fi checks go to NetUtil, while GetNetype
 * reads the active network from ConnectivityManager and maps it to a number code.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.isNetworkConnected();
	}

	public static boolean isWifi(Context context) {
		return NetUtil.isWifiConnected();
	}

	/**
	 * @return 1 on Wi-Fi, 3 on mobile data, -1 without a connection
	 */
	public static int GetNetype(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network, or one that is not yet connected, counts as no connection.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 3;
		}
		// A connected network of any other type, such as ethernet or Bluetooth, also gives -1.
		return -1;
	}
}
