/*
 * Reports connectivity through the application-wide context from BTApplication. isNetworkConnected
 * checks whatever network is active, while isWifiConnected checks only the Wi-Fi network info;
 * each returns false when its network info is missing.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnomex.bevatingting.application.BTApplication;

public class NetUtil {
	
	public static boolean isNetworkConnected() {
	    ConnectivityManager cm = (ConnectivityManager) BTApplication.getContext()
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no default network, hence the null
	    // check.
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return ni != null && ni.isConnected();
	}

	/**
	 * 判断Wifi是否连接
	 *
	 * @return boolean
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) BTApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
