/*
 * Keeps a persisted queue of download jobs and a list of completed tracks, and runs at most one
 * job at a time. The mRunningJob slot gates downloadNext, which starts the first WAIT job in queue
 * order. Add, start, pause and delete calls, and a job's own completion or failure, clear or fill
 * that slot and call downloadNext again. Tracks are matched by id, and list changes are mirrored
 * in the database manager.
 */
package com.belnomex.bevatingting.downloadmanager;

import android.content.Context;

import com.belnomex.bevatingting.db.DownloadDatabaseManager;
import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadManager {
	private ArrayList<Track> mCompletedJobs;
	private ArrayList<DownloadJob> mQueuedJobs;
	private DownloadJob mRunningJob = null;
	private DownloadDatabaseManager mDBManager;

	public DownloadManager(Context context) {
		mDBManager = new DownloadDatabaseManager(context);
		// Lists from the database are used as they are; loaded jobs get this manager attached so
		// their task can report back. Nothing starts here until a later call reaches downloadNext.
		if (mDBManager.getCompleted() != null) {
			mCompletedJobs = mDBManager.getCompleted();
		} else {
			mCompletedJobs = new ArrayList<Track>();
		}
		if (mDBManager.getQueued() != null) {
			mQueuedJobs = mDBManager.getQueued();
			for (DownloadJob job : mQueuedJobs) {
				job.setDownloadManager(this);
			}
		} else {
			mQueuedJobs = new ArrayList<DownloadJob>();
		}
	}
	
	public ArrayList<Track> getCompletedJobs() {
		return mCompletedJobs;
	}

	public ArrayList<DownloadJob> getQueuedJobs() {
		return mQueuedJobs;
	}

	/**
	 * Returns false when the listener reports no network or the track id is already completed or
	 * queued; otherwise the job is queued as WAIT, stored, and started if nothing is running.
	 */
	public boolean addOneInQueued(Track track,DownloadManagerListener downloadManagerListener) {
		if(downloadManagerListener!=null && !downloadManagerListener.onNetState()){
			return false;
		}
		
		for (Track en : mCompletedJobs) {
			if (en.getId() == track.getId()) {
				return false;
			}
		}
		
		for (DownloadJob job : mQueuedJobs) {
			if (job.getTrack().getId() == track.getId()) {
				return false;
			}
		}
		
		DownloadJob dnJob = new DownloadJob();
		dnJob.setTrack(track);
		dnJob.setDownloadManager(this);
		dnJob.setStatus(DownloadConst.WAIT);
		mQueuedJobs.add(dnJob);
		mDBManager.insertOneInQueuedTable(dnJob);

		//开始下载下一首
		downloadNext();
		return true;
	}
	
	public boolean checkExistInDownloadQueue(Track track){
		for (Track en : mCompletedJobs) {
			if (en.getId() == track.getId()) {
				return true;
			}
		}
		
		for (DownloadJob job : mQueuedJobs) {
			if (job.getTrack().getId() == track.getId()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean checkExistInDownloadQueue(int trackId){
		for (Track en : mCompletedJobs) {
			if (en.getId() == trackId) {
				return true;
			}
		}
		
		for (DownloadJob job : mQueuedJobs) {
			if (job.getTrack().getId() == trackId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The network check runs once here, and each track is added with a null listener. Example:
	 * three tracks, one already completed, returns 2.
	 */
	public int addALLInQueued(List<Track> tracks,DownloadManagerListener downloadManagerListener) {
		if(downloadManagerListener!=null && !downloadManagerListener.onNetState()){
			return 0;
		}
		
		int result = 0;
		for (Track track : tracks) {
			if(addOneInQueued(track,null)){
				result++;
			}
		}
		return result;
	}

	public void deleteOneInCompleted(Track track) {
		for (Track en : mCompletedJobs) {
			if (en.getId() == track.getId()) {
				DownloadedFileHelper.checkAndDeleteFile(en.getMp3Url());
				// The loop breaks right after remove, so the list is never iterated after it
				// changes.
				mCompletedJobs.remove(en);
				mDBManager.deleteOneInCompletedTable(en);
				break;
			}
		}
	}

	public void deleteAllInCompleted() {
		for(Track en:mCompletedJobs){
			DownloadedFileHelper.checkAndDeleteFile(en.getMp3Url());
		}
		mCompletedJobs.clear();
		mDBManager.deleteAllInCompletedTable();
	}
	
	public void deleteAllInQueued() {
		if(mQueuedJobs.size() > 0){
			for (DownloadJob job : mQueuedJobs){
				// Each task is cancelled and its partial file removed before the list, table and
				// running slot are cleared.
				job.cancel();
				DownloadedFileHelper.checkAndDeleteFile(job.getTrack().getMp3Url());
			}
			mQueuedJobs.clear();
			mRunningJob = null;
			mDBManager.deleteAllInQueuedTable();
		}
	}

	public void deleteOneInQueued(DownloadJob dnJob) {
		Iterator<DownloadJob> iterator = mQueuedJobs.iterator();
		while (iterator.hasNext()) {
			DownloadJob job = iterator.next();
			// The method returns right after removing, so the iterator is not advanced over the
			// changed list; removing the running job frees the slot for the next waiting one.
			if (job.getTrack().getId() == dnJob.getTrack().getId()) {
				job.cancel();
				mQueuedJobs.remove(job);
				mDBManager.deleteOneInQueuedTable(dnJob.getTrack());
				DownloadedFileHelper.checkAndDeleteFile(dnJob.getTrack().getMp3Url());
				if (job == mRunningJob) {
					mRunningJob = null;
					downloadNext();
				}

				return;
			}
		}
	}

	public void pauseOneInQueued(DownloadJob dnJob) {
		Iterator<DownloadJob> iterator = mQueuedJobs.iterator();
		while (iterator.hasNext()) {
			DownloadJob job = iterator.next();
			if (job.getTrack().getId() == dnJob.getTrack().getId()) {
				// PAUSE is set before pausing so downloadNext skips this job when it refills the
				// slot.
				job.setStatus(DownloadConst.PAUSE);
				job.pause();
				if (job == mRunningJob) {
					mRunningJob = null;
					downloadNext();
				}

				return;
			}
		}
	}
	
	public void pauseAllInQueued() {
		for (DownloadJob job : mQueuedJobs){
			job.setStatus(DownloadConst.PAUSE);
			// Note: 需要暂停正在下载的任务
			job.pause();
		}
		// Every job is PAUSE by now, so the cleared slot stays empty until a job is set back to
		// WAIT.
		mRunningJob = null;
		mDBManager.finalUpdateAllInQueuedTable(mQueuedJobs);
	}
	
	public void startOneInQueued(DownloadJob dnJob) {
		Iterator<DownloadJob> iterator = mQueuedJobs.iterator();
		while (iterator.hasNext()) {
			DownloadJob job = iterator.next();
			if (job.getTrack().getId() == dnJob.getTrack().getId()) {
				// Only a paused job goes back to WAIT; it starts now if no other job is running,
				// otherwise once the slot frees.
				if (job.getStatus() == DownloadConst.PAUSE) {
					job.setStatus(DownloadConst.WAIT);
					downloadNext();
				}

				return;
			}
		}
	}

	public void downloadCompleted(DownloadJob job) {
		mQueuedJobs.remove(job);
		mDBManager.deleteOneInQueuedTable(job.getTrack());
		// Index 0 keeps the completed list newest first.
		mCompletedJobs.add(0, job.getTrack());
		mDBManager.insertOneInCompletedTable(job.getTrack());

		mRunningJob = null;
		downloadNext();
	}

	/**
	 * Called after a failure. The failed job is paused, so the next WAIT job in queue order starts.
	 */
	public void forceDownloadNext() {
		mRunningJob = null;
		downloadNext();
	}

	private void downloadNext() {
		// A running job blocks any new start; the slot is cleared by completion, failure, pause or
		// delete.
		if (mRunningJob != null) {
			return;
		} else {
			Iterator<DownloadJob> iterator = mQueuedJobs.iterator();
			while (iterator.hasNext()) {
				DownloadJob job = iterator.next();
				if (job.getStatus() == DownloadConst.WAIT) {
					job.setStatus(DownloadConst.RUNNING);
					job.start();
					mRunningJob = job;
					break;
				}
			}
		}
	}

	public DownloadJob getRunningJob() {
		return mRunningJob;
	}

	public void close() {
		pauseAllInQueued();
		mDBManager.close();
	}
	
	/**
	 * Only completed tracks count; queued ones are not available yet.
	 */
	public boolean trackAvailable(Track track) {
		for (Track entry : mCompletedJobs) {
			if (track.getId() == entry.getId()) {
				return true;
			}
		}
		return false;
	}
}
