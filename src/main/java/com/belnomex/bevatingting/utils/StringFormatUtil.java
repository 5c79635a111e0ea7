package com.belnomex.bevatingting.utils;

import java.util.Locale;

public class StringFormatUtil {

	/**
	 * Seconds as "mm:ss", e.g. 125 gives "02:05".
	 */
	public static String formatTimeSecond(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Bytes in the largest fitting unit, e.g. 1536 gives "1.50K" and 3145728 gives "3.00M".
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fK", size / 1024f);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fM", size / (1024f * 1024));
		}
		return String.format(Locale.US, "%.2fG", size / (1024f * 1024 * 1024));
	}
}
