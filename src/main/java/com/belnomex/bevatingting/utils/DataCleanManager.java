/*
 * Empties folders and measures the cache that cleaning removes, both by walking the file tree
 * recursively. getTotalCacheSize sums three locations with getFolderSize and formats the total
 * through StringFormatUtil.formatFileSize. cleanApplicationData hands each entry of every listed
 * folder to deleteFile, which clears a folder's contents before the folder itself.
 */
package com.belnomex.bevatingting.utils;

import android.content.Context;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

public class DataCleanManager {

	/**
	 * Deletes everything inside each of the given folders; the folders themselves stay.
	 */
	public static void cleanApplicationData(Context context, List<String> filePaths) {
		for (String path : filePaths) {
			// listFiles gives null when the path is missing or is not a directory, so such paths
			// are skipped.
			File[] files = new File(path).listFiles();
			if (files != null) {
				for (File file : files) {
					deleteFile(file);
				}
			}
		}
	}

	/**
	 * Size of what cleaning removes (image cache, app cache, downloaded update), e.g. "1.50M".
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(BTApplication.getImageCacheDir())
				+ getFolderSize(context.getCacheDir())
				+ getFolderSize(new File(SharedPreferencesUtils.getTempSavePath() + Constant.DOWNLOAD_APK_PATH));
		return StringFormatUtil.formatFileSize(size);
	}

	/**
	 * A null or missing path counts as 0 and a plain file as its own length; a folder is the sum
	 * over its children.
	 */
	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * Children go first because File.delete does not remove a non-empty directory; for a plain
	 * file listFiles is null and only the file is deleted.
	 */
	private static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
