/*
 * Reads cached upgrade info and, if an upgrade is needed, shows an UpdateWindow whose "update now"
 * action starts an AsyncUpdateTask. That task downloads the APK into a freshly recreated file and
 * mirrors its progress in one ongoing notification. If the file's MD5 matches the expected value,
 * it then opens the package installer. The notification manager and notification are outer-class
 * fields, set in onPreExecute and reused by the progress, completion and cancel callbacks. Callers
 * normally pass the result of checkUpdate to show, and may later call dimissUpdateNotification to
 * stop an unfinished download.
 */
package com.belnomex.bevatingting.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.UpdateBean;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.view.UpdateWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class UpdateManager {
	private static final int NOTIFICATION_UPDATE_ONGOING = 65535;
	private NotificationManager manager;
	private Notification notification;
	private FragmentActivity mActivity;

	AsyncUpdateTask asyncUpdateTask;

	/**
	 * Get md5 and upgradeUrl from ACache
	 * @return the update info if an upgrade is needed, else null
	 */
	public UpdateBean checkUpdate(){
		ACache cache = ACache.get(BTApplication.getContext());
		Gson gson = new Gson();
		UpdateBean updateBean;
		// The JSON is stored under the cache key "update_json.xml". Gson returns null for a null
		// string, so a missing entry leads to a null result.
		String str = cache.getAsString("update_json.xml");
		updateBean = gson.fromJson(str, UpdateBean.class);
		
		// A bean that parses but does not report isNeedUpgrade() is treated the same as no bean,
		// so callers only get non-null when an upgrade is due.
		if(updateBean != null && updateBean.isNeedUpgrade()) {
			return updateBean;
		} else {
			return null;
		}
	}
	
	public void show(FragmentActivity activity, final UpdateBean updateBean, View view) {
		mActivity = activity;
		UpdateWindow updateWindow = new UpdateWindow(mActivity);
		// With a null bean the window is built but never shown, so nothing is displayed.
		if(updateBean != null) {
			//设置标题
			String title = mActivity.getResources().getString(R.string.update_notification_title);
			// The title resource is a format string that receives the new version number.
			String updateTitle = String.format(title, updateBean.getNewVersion());
			
			updateWindow.setUpdateTitle(updateTitle);
			
			//设置内容
			String content = "";
			String updateContent = updateBean.getMsg();
			
			if(!TextUtils.isEmpty(updateContent)){
				// Each line of the message gets a leading newline, so "a\nb" becomes "\na\nb"; an
				// empty or null message leaves the content as "".
				String [] markdatas = updateContent.split("\n");
				for (String key : markdatas) {
					content = content + "\n" + key;
				}
			}
			
			updateWindow.setUpdateContent(content);
			
			updateWindow.setOnUpdateListener(new UpdateWindow.onUpdateListener() {
				
				@Override
				public void onUpdateNow() {
					// Each tap creates a new task and stores it in the field, which is the task
					// dimissUpdateNotification checks.
					asyncUpdateTask = new AsyncUpdateTask(mActivity, updateBean);
					asyncUpdateTask.execute();
				}
				
				@Override
				public void onUpdateLater() {

				}
			});
			
			updateWindow.show(view);
		}
	}
	
	/**
	 * Cancels the running update download, which also removes its notification
	 */
	public void dimissUpdateNotification(){
		// isFinished becomes true only when the download listener reports completion, so a
		// finished download is never cancelled here.
		if(asyncUpdateTask != null && asyncUpdateTask.isFinished == false){
			asyncUpdateTask.cancel(true);
		}
	}
	

	/**
	 * Runs in this order: the constructor prepares the target file, onPreExecute posts the
	 * notification on the UI thread, doInBackground downloads, and then onPostExecute (or
	 * onCancelled) updates or removes the notification.
	 */
	private class AsyncUpdateTask extends AsyncTask<String, Integer, Boolean> {
		private final String TAG = AsyncUpdateTask.class.getSimpleName();
		private Context context;
		private UpdateBean updateBean;
		private int mFileSize;
		private String title;
		private File apkFile;
		private boolean isFinished = false;

		public AsyncUpdateTask(Context context, UpdateBean updateBean) {
			this.context = context;
			this.updateBean = updateBean;
			title = context.getResources().getString(R.string.app_name);
			
			// The APK directory is the temp save path plus a fixed subpath, and it is created if
			// missing.
			String apkPath = SharedPreferencesUtils.getTempSavePath() + Constant.DOWNLOAD_APK_PATH;
			
			File fileDirs = new File(apkPath);
			if(fileDirs.exists() == false){
				fileDirs.mkdirs();
			}
			
			// The file is named after the app name. Any earlier copy is deleted and an empty file
			// is created, so each download starts from zero bytes.
			apkFile = new File(fileDirs, title+".apk");
			try {
				if(apkFile.exists()) {
					apkFile.delete();
				}
				apkFile.createNewFile();
			} catch (IOException e) {
				// If the file cannot be created, the task is marked cancelled before it runs.
				// AsyncTask then calls onCancelled instead of onPostExecute once doInBackground
				// returns.
				this.cancel(true);
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i(TAG, "onPreExecute");
			// These fields belong to UpdateManager and must be set here before doInBackground,
			// because progress and completion handling dereference them.
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			int icon = R.drawable.ic_launcher; 
			CharSequence tickerText = title; 
			long when = System.currentTimeMillis(); 
			notification = new Notification(icon, tickerText, when);
			// The ongoing flag keeps the user from swiping the notification away while the
			// download runs.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.update_notification_layout);
			notification.contentView = contentView;
			notification.contentView.setTextViewText(R.id.notification_update_state, context.getResources().getString(R.string.notification_update_state_loading));
			notification.contentView.setTextViewText(R.id.notification_update_progress_percent, context.getResources().getString(R.string.notification_update_state_progress, 0));
			// The max is 0 until preDownload supplies the real file size.
			notification.contentView.setProgressBar(R.id.notification_update_progress,
					0, 0, false);
			
			// A fixed ID makes every later notify call replace this same notification rather than
			// add new ones.
			manager.notify(NOTIFICATION_UPDATE_ONGOING, notification); 
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			try {
				String apkUrl = updateBean.getUpgradeUrl();
				DownloadUtils.DownloadListener listener = new DownloadUtils.DownloadListener() {
					
					@Override
					public void preDownload(int fileLength) {
						// mFileSize is the denominator for the percentage in onProgressUpdate and
						// the bar maximum on completion.
						mFileSize = fileLength;
					}
					
					@Override
					public void downloading(int currentSize) {
						// onProgressUpdate is called directly on the thread running
						// doInBackground, not through publishProgress.
						onProgressUpdate(currentSize);
						Log.i(TAG, "downloading---" + currentSize);
					}
					
					@Override
					public void downloaded() {
						// Only this callback sets the flag that doInBackground returns as the
						// result.
						isFinished = true;
						Log.i(TAG, "downloaded");
					}
				};
				
				// If the file is not writable, no download happens and the result stays false.
				if(apkFile.canWrite()){
					DownloadUtils.download(apkUrl, apkFile, false, listener);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				isFinished = false;
			}
			
			return isFinished;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.i(TAG, "onPostExecute---" + result);
			if(result) {
				notification.contentView.setTextViewText(R.id.notification_update_state, context.getResources().getString(R.string.notification_update_state_finished));
				notification.contentView.setTextViewText(R.id.notification_update_progress_percent, context.getResources().getString(R.string.notification_update_state_progress, 100));
				notification.contentView.setProgressBar(R.id.notification_update_progress,
						mFileSize, mFileSize, false);
				manager.notify(NOTIFICATION_UPDATE_ONGOING, notification); 
				
				// onPostExecute runs on the main thread, so this Handler removes the completed
				// notification from there after 3 seconds.
				new Handler().postDelayed(new Runnable(){
					 @Override
					 public void run() {
						 manager.cancel(NOTIFICATION_UPDATE_ONGOING);
					 }
				 }, 3000);
				
				//install apk
				if(apkFile.exists() && apkFile.isFile()){
					// The installer opens only when both the expected MD5 and the computed MD5 are
					// non-empty and equal; otherwise the downloaded file is left as is.
					String apkMd5 = MD5Utils.getFileMD5(apkFile);
					if(TextUtils.isEmpty(updateBean.getMd5()) == false && TextUtils.isEmpty(apkMd5) == false
							&& updateBean.getMd5().equals(apkMd5)){//MD5验证正确
						Intent intent = new Intent();
						// NEW_TASK is needed because the context is not guaranteed to be used as
						// an activity here.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						String type = "application/vnd.android.package-archive";
						// The file URI is paired with the APK MIME type so ACTION_VIEW resolves to
						// the package installer.
						intent.setDataAndType(Uri.fromFile(apkFile), type);
						context.startActivity(intent);
					}
				}
			} else {
				// On a failed download the progress notification is removed immediately.
				manager.cancel(NOTIFICATION_UPDATE_ONGOING);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.i(TAG, "onProgressUpdate---" + values[0]);
			
			super.onProgressUpdate(values);
			int currentSize = values[0];
			notification.contentView.setTextViewText(R.id.notification_update_progress_percent, 
					context.getResources().getString(R.string.notification_update_state_progress, 100*currentSize/mFileSize));
			notification.contentView.setProgressBar(R.id.notification_update_progress,
					mFileSize, currentSize, false);
			
			manager.notify(NOTIFICATION_UPDATE_ONGOING, notification); 
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.i(TAG, "onCancelled");
			// Deletes the partial file and removes the notification only if onPreExecute has
			// already posted it.
			if(apkFile != null) {
				apkFile.delete();
			}
			if(notification != null && manager != null){
				manager.cancel(NOTIFICATION_UPDATE_ONGOING);
			}
		}
	}

}
