/*
 * Builds a cache-file path from the app cache directory, the URL's last "/" segment and the
 * current millisecond timestamp.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;

/**
 * 获取下载缓存文件路径
 *
 */
public class CacheFileUtils {
	public static String getCachePath(Context context,String url)
	{
		return context.getCacheDir().getAbsolutePath()+url.substring(url.lastIndexOf("/"))+String.valueOf(System.currentTimeMillis());
	}
}
