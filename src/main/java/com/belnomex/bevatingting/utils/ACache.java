package com.belnomex.bevatingting.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Strings kept as files in the app's cache folder "ACache", one file per key named by the key.
 */
public class ACache {
	private static ACache mInstance;
	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		if (mInstance == null) {
			mInstance = new ACache(new File(context.getCacheDir(), "ACache"));
		}
		return mInstance;
	}

	/**
	 * The stored string, or null when nothing is stored under the key.
	 */
	public String getAsString(String key) {
		File file = new File(mCacheDir, key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}
}
