/*
 * Builds local paths for downloaded track and chat files from a URL's last path segment and a
 * download directory, creating that directory when missing, and deletes files or whole directory
 * trees.
 */
package com.belnomex.bevatingting.downloadmanager;

import android.text.TextUtils;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.enumeration.SDCardType;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.SDCardUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;

import java.io.File;

public class DownloadedFileHelper {
	public static String getLocalFilePath(String origUrl) {
		String path = getDownloadDir();
		// Text after the last slash becomes the file name, joined to the directory with no
		// separator added; example: .../music/song.mp3 gives dir + song.mp3, and a URL with no
		// slash keeps the whole string.
		String fileName = origUrl.substring(origUrl.lastIndexOf("/")+1);
		return path + fileName;
	}
	
	public static String getChatLocalFilePath(String origUrl) {
		String path = getDownloadChatDir();
		String fileName = origUrl.substring(origUrl.lastIndexOf("/")+1);
		// Chat files always get .mp3 appended to the last segment.
		return path + fileName + ".mp3";
	}
	
	public static boolean checkExistedFile(String origUrl) {
		String path = getLocalFilePath(origUrl);
		File file = new File(path);
		return file.exists();
	}
	
	public static void checkAndDeleteFile(String origUrl){
		String path = getLocalFilePath(origUrl);
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
	}
	
	public static String getDownloadDir() {
		String tempSavePath = SharedPreferencesUtils.getTempSavePath();
		String downloadPath = tempSavePath+
				Constant.DOWNLOAD_MP3_PATH;
		// The SD card path is used only when no temp save path is stored.
		if(TextUtils.isEmpty(tempSavePath)){
				downloadPath = SDCardUtils.getApplicationPath(
					BTApplication.getContext(), Constant.DOWNLOAD_MP3_PATH,SDCardType.AUTO);
		}
		LogUtil.i("downloadpositon", downloadPath);
		File destDir = new File(downloadPath);
		// Creating the directory here lets callers create files in it at once, as DownloadTask
		// does.
		if(!destDir.exists()){
			destDir.mkdirs();
		}
		return downloadPath;
	}
	
	public static String getDownloadChatDir() {
		String tempSavePath = SharedPreferencesUtils.getTempSavePath();
		String downloadPath = tempSavePath+
				Constant.DOWNLOAD_CHAT_PATH;
		if(TextUtils.isEmpty(tempSavePath)){
				downloadPath = SDCardUtils.getApplicationPath(
					BTApplication.getContext(), Constant.DOWNLOAD_CHAT_PATH,SDCardType.AUTO);
		}
		LogUtil.i("downloadpositon", downloadPath);
		File destDir = new File(downloadPath);
		if(!destDir.exists()){
			destDir.mkdirs();
		}
		return downloadPath;
	}
	
	public static void deleteFile(File file){
		if(file.exists()){
			if(file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				// Children are deleted first because File.delete cannot remove a non-empty
				// directory; listFiles can return null, which takes the else branch.
				File files[] = file.listFiles();
				if(files!=null && files.length != 0){
					for(File f : files){
						deleteFile(f);
					}
					file.delete();
				}else{
					file.delete();
				}
			}
		}
	}
}
