/*
 * Reads channel identifiers from the app's own manifest meta-data: each method loads this
 * package's ApplicationInfo with GET_META_DATA and returns one string value, or an empty string if
 * the package lookup throws.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BaseAppUtil {
	     /**
	      * 获取UMENG渠道号
	      */
	     public static String getUmengChannel(Context context) {
	       PackageManager pm = context.getPackageManager();
	       ApplicationInfo appInfo = null;
	       // Stays empty only when the lookup throws; if the key is absent, Bundle.getString
	       // returns null instead.
	       String msg = "";
	        try {
	             appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	             msg = appInfo.metaData.getString("UMENG_CHANNEL");
	         } catch (PackageManager.NameNotFoundException e) {
	               e.printStackTrace();
	         }
	         return msg;
	    }
	     /**
	      * 获取TalkingData渠道号
	      */
	     public static String getTalkDataChannel(Context context) {
	         PackageManager pm = context.getPackageManager();
	         ApplicationInfo appInfo = null;
	         String msg = "";
	         try {
	             appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	            // Same lookup as getUmengChannel, differing only in the meta-data key read.
	            msg = appInfo.metaData.getString("TD_CHANNEL_ID");
	         } catch (PackageManager.NameNotFoundException e) {
	             e.printStackTrace();
	         }
	        return msg;
	    }

}
