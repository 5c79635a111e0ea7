/*
 * Downloads one track's MP3 on an AsyncTask, resuming from the bytes already in its local file.
 * The manager calls start, pause or cancel. The background loop writes to disk, updates progress
 * and speed, and publishes byte counts to the single listener and every added listener on the main
 * thread. On success the job goes back to the manager as completed; on failure listeners get error
 * 0 and the manager picks the next waiting job.
 */
package com.belnomex.bevatingting.downloadmanager;

import android.os.AsyncTask;

import com.belnomex.bevatingting.httpsdk.Netconstants;
import com.belnomex.bevatingting.media.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadJob {
	private Track mTrack;
	private String mDestination;
	/**
	 * Bytes written to the local file so far, not a percentage; the task overwrites it with the
	 * file length when it starts.
	 */
	private int mProgress = 0;
	private DownloadTask mDownloadTask;
	/**
	 * Bytes received during the last roughly one-second window, reset to 0 at each start.
	 */
	private int mSpeed;
	/**
	 * Must be set before start, because onPostExecute reports the result to it.
	 */
	private DownloadManager mDownloadManager;
	
	private DownloadJobListener mListener = null;
	private List<DownloadJobListener> listeners;

	/**
	 * One of the DownloadConst values; the manager reads it to choose which job runs next.
	 */
	private int mStatus;
	
	private int mTotalSize;
	
	public DownloadJob() {
	}
	
	public DownloadJob(Track track, String destination, int start, String downloadFormat) {
		this.mTrack = track;
		this.mDestination = destination;
		this.mProgress = 0;
	}
	
	public void setDownloadManager(DownloadManager manager) {
		this.mDownloadManager = manager;
	}
	
	public void setTrack(Track track) {
		this.mTrack = track;
		this.mTotalSize = track.getSize();
	}
	
	public Track getTrack() {
		return this.mTrack;
	}

	/**
	 * Each call builds a new task, since an AsyncTask can run only once.
	 */
	public void start() {
		mDownloadTask = new DownloadTask(this);
		mDownloadTask.execute();
	}
	
	/**
	 * Cancelling interrupts the task; bytes already written stay on disk, so the next start
	 * resumes from them.
	 */
	public void pause() {
		if(mDownloadTask != null) {
			mDownloadTask.cancel(true);
			mDownloadTask = null;
		}
	}
	
	public void cancel() {
		if(mDownloadTask != null) {
			mDownloadTask.cancel(true);
			mDownloadTask = null;
		}
	}
	
	public void setStatus(int status) {
		mStatus = status;
	}
	
	public int getStatus() {
		return mStatus;
	}

	public void addDownloadListener(DownloadJobListener listener) {
		if(listeners == null){
			listeners = new ArrayList<DownloadJobListener>();
		}
		// Duplicates are dropped by equals, so a listener added twice is notified once.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void setDownloadListener(DownloadJobListener listener) {
		mListener = listener;
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}
	
	public int getProgress() {
		return mProgress;
	}
	
	public int getSpeed() {
		return mSpeed;
	}
	
	public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
		private DownloadJob mJob;

		public DownloadTask(DownloadJob aJob) {
			mJob = aJob;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(Void... params) {
			mSpeed = 0;
			HttpURLConnection connection = null;
			InputStream in = null;
			FileOutputStream fOutPut = null;
			try {
				String downloadUrl = mTrack.getMp3Url();
				connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
				connection.setRequestMethod("GET");
				connection.setRequestProperty("User-Agent", Netconstants.getUserAgent());
				connection.setDoOutput(false);

				String filePath = DownloadedFileHelper.getLocalFilePath(downloadUrl);
				File destFile = new File(filePath);
				if (!destFile.exists()) {
					destFile.createNewFile();
				}

				// resume from the bytes already on disk
				long filelength = destFile.length();
				// Example: a 4096-byte partial file gives progress 4096 and the header
				// bytes=4096-; a new empty file asks from byte 0.
				mProgress = (int) filelength;
				connection.setRequestProperty("RANGE", "bytes=" + mProgress + "-");
				connection.connect();

				// A full body (200) replaces the file; otherwise append mode puts the resumed
				// bytes after the ones already on disk instead of overwriting them.
				boolean fullBody = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				if (fullBody) {
					mProgress = 0;
				}
				fOutPut = new FileOutputStream(destFile, !fullBody);

				in = connection.getInputStream();
				if (in == null) {
					return false;
				}

				long prevTimestamp = System.currentTimeMillis();
				int prevProgress = mProgress;

				byte[] data = new byte[1024];
				int readCnt = 0;
				while ((readCnt = in.read(data)) > 0) {
					fOutPut.write(data, 0, readCnt);
					mProgress += readCnt;
					publishProgress(mProgress);

					// Checked after each block so a pause stops within 1024 bytes; once cancelled,
					// AsyncTask calls onCancelled instead of onPostExecute, so this true return
					// does not mark the job complete.
					if (isCancelled()) {
						return true;
					}

					long currentTimestamp = System.currentTimeMillis();
					// Example: progress 50000 at the last sample and 80000 a second later gives
					// mSpeed 30000.
					if (currentTimestamp - prevTimestamp >= 1000) {
						prevTimestamp = currentTimestamp;
						mSpeed = mProgress - prevProgress;
						prevProgress = mProgress;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Failure pauses the job, so the queue moves on and a tap on the job retries it.
				setStatus(DownloadConst.PAUSE);
				return false;
			} finally {
				if (connection != null)
					connection.disconnect();
				try {
					if (fOutPut != null) {
						fOutPut.close();
					}
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the main thread with the byte count from publishProgress; the single
			// listener is told before the list.
			if(mListener != null)
				mListener.onProgress(values[0]);
			if(listeners != null && listeners.size() > 0){
				for(DownloadJobListener listener : listeners){
					listener.onProgress(values[0]);
				}
			}
			
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onPostExecute(Boolean result) {
			// The manager is told first, which removes the job from the queue and starts the next
			// waiting one, and only then the listeners.
			if (result) {
				mDownloadManager.downloadCompleted(mJob);
				if(mListener != null){
					mListener.onDownloaded();
				}
				if(listeners != null && listeners.size() > 0){
					for(DownloadJobListener listener : listeners){
						listener.onDownloaded();
					}
				}
			} else {
				// The error code is always 0; afterwards the manager clears its running slot and
				// starts the next job whose status is WAIT.
				if(mListener != null){
					mListener.onError(0);
				}
				if(listeners != null && listeners.size() > 0){
					for(DownloadJobListener listener : listeners){
						listener.onError(0);
					}
				}
				mDownloadManager.forceDownloadNext();
			}
			super.onPostExecute(result);
		}
	}
	
}
