/*
 * Singleton that uploads files to Qiniu storage and downloads chat files over HTTP with resume
 * support. An upload token and its expiry are cached in memory and in the "token"
 * SharedPreferences, and getUpToken returns an empty string once the expiry time has passed.
 * Upload and download each read a cancel flag field that cancell or dlCancell sets, and each
 * transfer resets its flag when it starts. downloadFile blocks the calling thread and reports
 * results through FileManageCallbackListener.
 */
package com.belnomex.bevatingting.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.httpsdk.Netconstants;
import com.belnomex.bevatingting.utils.LogUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 文件上传与下载管理
 */
public class FileManage {

	private static FileManage mFileManage;
	private String upToken;
	private long mExpire;
	private boolean isCancel;

	private FileManage() {

	}

	/**
	 * The instance is created lazily on first call and reused afterwards.
	 */
	public static FileManage getInstance() {
		if (mFileManage == null) {
			mFileManage = new FileManage();
		}
		return mFileManage;
	}

	/**
	 * The token is persisted so getUpToken can still return it after the in-memory copy is lost;
	 * expire is compared with System.currentTimeMillis.
	 */
	public void setTokenInfo(String upToken, long expire) {
		this.upToken = upToken;
		this.mExpire = expire;
		SharedPreferences sp = BTApplication.getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("upToken", upToken);
		editor.putLong("expire", expire);
		editor.commit();
	}

	public String getUpToken() {
		String tempUpToken = upToken;
		// When the memory copy is missing, the stored values are used instead; with nothing
		// stored, expire defaults to 0, so the current time is past it and an empty string is
		// returned.
		if (TextUtils.isEmpty(upToken) || mExpire == 0) {
			SharedPreferences sp = BTApplication.getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
			long expire = sp.getLong("expire", 0);
			tempUpToken = sp.getString("upToken", "");
			if (System.currentTimeMillis() > expire) {
				tempUpToken = "";
			}
		} else {
			// An expired in-memory token yields an empty string but is not cleared.
			if (System.currentTimeMillis() > mExpire) {
				tempUpToken = "";
			}
		}
		return tempUpToken;
	}

	public void uploadFile(String filePath, String token, final FileManageCallbackListener listener) {
		UploadManager uploadManager = new UploadManager();
		// Resetting the flag keeps an earlier cancel from aborting this new upload.
		isCancel = false;
		LogUtil.d("wl", "--------picturePath--------" + filePath);
		// No key is given, so the stored file name is read back from the response's key field.
		uploadManager.put(filePath, null, token, new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				LogUtil.d("wl", "---------uploadFile----------" + info.toString() + "----------" + response);
				// Success is reported only when the response has a key; a null or keyless response
				// is logged and skipped.
				try {
					String fileName = response.getString("key");
					listener.onSuccessObject(fileName);
					LogUtil.d("wl", "--------上传七牛返回的文件名称--------" + fileName);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					// A non-OK ResponseInfo produces onFail independently of the key parsing
					// above.
					if (!info.isOK()) {
						listener.onFail("上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new UploadOptions(null, null, false, new UpProgressHandler() {

			@Override
			public void progress(String key, double percent) {
				listener.onProgress(key, percent);
			}
		}, new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				LogUtil.d("wl", "--------isCancelled--------");
				// The upload SDK polls this, so setting isCancel through cancell stops an upload
				// in progress.
				return isCancel;
			}
		}));
	}

	public void cancell() {
		isCancel = true;
	}

	private boolean isDlCancel;

	/**
	 * Network I/O runs on the calling thread, so this has to be called off the Android main
	 * thread.
	 */
	public void downloadFile(String strUrl, final FileManageCallbackListener listener) {
		HttpURLConnection conn = null;
		FileOutputStream fOutPut = null;
		InputStream in = null;
		isDlCancel = false;
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", Netconstants.getUserAgent());
			conn.setDoInput(true);
			// The local path is derived from the URL, so repeated calls for the same URL reuse the
			// same partial file.
			String fileName = DownloadedFileHelper.getChatLocalFilePath(strUrl);
			int downFilePos = 0;
			final File targetFile = new File(fileName);
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			// The download resumes from the size of any partial file at the local path, and new
			// bytes are appended when the server honours the range. For example, an existing
			// 4096-byte file sends "bytes=4096-".
			downFilePos = (int) targetFile.length();

			// 断点续传
			conn.setRequestProperty("RANGE", "bytes=" + downFilePos + "-");

			conn.connect();
			// A 200 reply means the server sent the whole file and ignored the range, so the
			// position resets and the file is overwritten rather than appended. For example, with
			// 4096 bytes on disk, a 206 reply appends from 4096, while a 200 reply rewrites from
			// 0.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				downFilePos = 0;
			}
			fOutPut = new FileOutputStream(targetFile, downFilePos > 0);
			in = conn.getInputStream();
			if (in == null) {
				listener.onFail("下载失败");
			}

			int lastSpeedUpdateProgress = downFilePos;
			long lastSpeedUpdateTime = System.currentTimeMillis();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) > 0) {
				fOutPut.write(buffer, 0, length);
				// 统计下载进度
				downFilePos += length;
				// Progress is the running byte count, including any resumed part, passed as the
				// percent argument rather than as a fraction.
				listener.onProgress("", downFilePos);
				// Cancel is checked after each chunk of up to 1024 bytes is written; the partial
				// file stays on disk for a later resume, and the finally block still closes the
				// streams.
				if (isDlCancel) {
					listener.isCancel(true);
					return;
				}
				long thisTime = System.currentTimeMillis();
				final long time = thisTime - lastSpeedUpdateTime;
				// 每秒更新一次速度
				if (time >= 1000) {
					lastSpeedUpdateTime = thisTime;
					final int thisSecondRead = downFilePos - lastSpeedUpdateProgress;
					lastSpeedUpdateProgress = downFilePos;
				}
			}
			listener.onSuccessObject(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onFail("下载失败");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fOutPut != null) {
					fOutPut.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the flag read by the download loop, which stops after its current chunk.
	 */
	public void dlCancell() {
		isDlCancel = true;
	}

}
