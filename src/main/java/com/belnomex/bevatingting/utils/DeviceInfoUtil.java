package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnomex.bevatingting.application.BTApplication;

import java.util.UUID;

public class DeviceInfoUtil {
	private static final String SP_NAME = "device_info";
	private static final String KEY_UNIQUE_CODE = "unique_code";

	/**
	 * An id for this installation: made once on first use and kept in preferences, so it stays
	 * the same until the app's data is cleared.
	 */
	public static synchronized String getUniqueCode() {
		SharedPreferences sp = BTApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String code = sp.getString(KEY_UNIQUE_CODE, null);
		if (code == null) {
			code = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_UNIQUE_CODE, code).commit();
		}
		return code;
	}
}
