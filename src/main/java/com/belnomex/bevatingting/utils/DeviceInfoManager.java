/*
 * Lazily created single instance that reads the device IMEI from the system TelephonyManager, plus
 * a static package-name lookup.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoManager {
	private static DeviceInfoManager mInstance;
	private Context mContext;

	private DeviceInfoManager(Context context) {
		// The application context is kept so the shared instance does not hold the Activity it was
		// first created with.
		mContext = context.getApplicationContext();
	}

	/**
	 * The context only counts on the first call; later calls return the existing instance.
	 */
	public static synchronized DeviceInfoManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DeviceInfoManager(context);
		}
		return mInstance;
	}

	/**
	 * The phone's IMEI; empty when the system does not give it out.
	 */
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
