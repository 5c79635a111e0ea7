package com.belnomex.bevatingting.utils;

import android.content.Context;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.enumeration.SDCardState;
import com.belnomex.bevatingting.enumeration.SDCardType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's storage roots: its own files folder on the main storage first, then on each
 * removable card that is mounted.
 */
public class SDCardUtils {
	public static SDCardState SDCARD_STATE = SDCardState.IN;
	/** Set when a card comes or goes, so the next look-up scans again. */
	public static boolean needScan = true;

	private static List<String> mPaths = new ArrayList<String>();

	public static synchronized void scanSDCards() {
		List<String> paths = new ArrayList<String>();
		File[] dirs = BTApplication.getContext().getExternalFilesDirs(null);
		for (File dir : dirs) {
			// an unavailable storage device gives null
			if (dir != null) {
				paths.add(dir.getPath());
			}
		}
		mPaths = paths;
		needScan = false;
	}

	public static synchronized List<String> getPaths(Context context) {
		if (needScan) {
			scanSDCards();
		}
		return new ArrayList<String>(mPaths);
	}

	/**
	 * Root of the chosen storage plus subPath; AUTO takes the removable card when there is one.
	 * Empty when no storage is mounted.
	 */
	public static String getApplicationPath(Context context, String subPath, SDCardType type) {
		List<String> paths = getPaths(context);
		if (paths.isEmpty()) {
			return "";
		}
		String root;
		if (type == SDCardType.LOCAL || paths.size() == 1) {
			root = paths.get(0);
		} else {
			root = paths.get(1);
		}
		return root + subPath;
	}
}
