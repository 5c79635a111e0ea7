package com.belnomex.bevatingting.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

	public interface DownloadListener {
		/** Called once with the length the server announces (-1 if unknown). */
		void preDownload(int fileLength);

		/** Called after each chunk with the bytes written so far. */
		void downloading(int currentSize);

		void downloaded();
	}

	/**
	 * Downloads url into file. With append the file's existing bytes are kept and only the rest
	 * is requested.
	 */
	public static void download(String url, File file, boolean append, DownloadListener listener) throws Exception {
		long start = append ? file.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		OutputStream out = null;
		try {
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			in = conn.getInputStream();
			if (start > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				start = 0;
			}
			int length = conn.getContentLength();
			listener.preDownload(length < 0 ? -1 : (int) (length + start));
			out = new FileOutputStream(file, start > 0);
			byte[] buffer = new byte[8192];
			int current = (int) start;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				current += len;
				listener.downloading(current);
			}
			out.flush();
			listener.downloaded();
		} finally {
			if (out != null) out.close();
			if (in != null) in.close();
			conn.disconnect();
		}
	}
}
