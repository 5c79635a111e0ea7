/*
 * A singleton that sends track download and delete commands to a device by UDP broadcast, one
 * command at a time. Each command waits for an OK or FAIL reply before the next one is sent. State
 * is NONE, DOWNLOADING or DELETING; from idle, pending deletes start first, and when one batch
 * finishes any queued batch of the other kind starts. Replies arrive through onReceive. A Timer
 * thread every 5 seconds resends unacknowledged commands, fails one after three resends, and fails
 * an acknowledged download that runs past 3 minutes. A separate receiver on port 18001 turns a
 * "shutdown" message from the connected device into a broadcast intent. Shared state is guarded by
 * the instance monitor.
 */
package com.belnomex.bevatingting.utils.udp;

import android.content.Intent;
import android.text.TextUtils;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.constants.NetConstants;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BevabbUdpUtils extends UdpSpeaker implements UdpSpeakerCallback{
	/**
	 * The first timer tick comes 3 s after init and later ticks every 5 s; the execution timeout
	 * is 180000 ms.
	 */
	private static final int DWONLOAD_FIRST_RETRY_TIME = 3000;
	private static final int DWONLOAD_RETRY_TIME = 5000;
	private static final int CMD_EXECUTE_TIMEOUT = 1000 * 60 * 3;

	private volatile int state = State.STATE_NONE;
	
	private static BevabbUdpUtils mInstance;
	
	/**
	 * Updated on every successful command send, so the resend gap is counted from the latest send.
	 */
	private volatile long lastRetryTime = 0;
	private int retryCount = 0;
	/**
	 * False while a command awaits acknowledgement. cmdStartTime holds the acknowledgement time,
	 * or 0 if there is none.
	 */
	private boolean confirmReceived;
	private long cmdStartTime = 0;
	
	private IBevabbUdpUtilsCallback callback;
	
	private Track currentDownloadTrack;
	private Track currentDeleteTrack;
	/**
	 * The first batch adopts the caller's list object itself, so the remove(0) and clear() calls
	 * below change that list.
	 */
	private List<Track> downloadList;
	private List<Track> downloadSuccessList;
	private List<Track> downloadFailList;
	private List<Track> deleteList;
	private List<Track> deleteSuccessList;
	private List<Track> deleteFailList;
	
	private TimerTask mTimerTask = new TimerTask(){
		@Override
		public void run() {
			// Taking the instance lock keeps ticks from interleaving with the synchronized public
			// methods and with onReceive.
			synchronized(BevabbUdpUtils.this){
				if(state == State.STATE_NONE){
					return;
				}
				
				long currentTime = System.currentTimeMillis();
				
				// The timeout applies only to downloads that have been acknowledged. Acknowledged
				// at t, the first tick after t + 180000 ms reports DOWNLOAD FAIL.
				if(state == State.STATE_DOWNLOADING && confirmReceived == true && cmdStartTime != 0 && (currentTime - cmdStartTime) > CMD_EXECUTE_TIMEOUT){
					onReceive("DOWNLOAD FAIL", "", 0);
				}
				
				if(confirmReceived == false){
					// Setting confirmReceived stops further resends. The synthetic FAIL moves the
					// queue on and resets confirmReceived and retryCount for the next command.
					if(retryCount >= 3){
						confirmReceived = true;
						if(state == State.STATE_DOWNLOADING){
							onReceive("DOWNLOAD FAIL", "", 0);
						}else if(state == State.STATE_DELETING){
							onReceive("DELETE FAIL", "", 0);
						}
						return;
					}
					
					// The comparison is strict, so a command sent just before a tick waits until a
					// later tick for its resend.
					if(currentTime - lastRetryTime > DWONLOAD_RETRY_TIME){
						lastRetryTime = currentTime;
						retryCount++;
						if(state == State.STATE_DOWNLOADING && currentDownloadTrack != null){
							send(NetConstants.getDownloadTrackStr(currentDownloadTrack.getId(), currentDownloadTrack.getMp3Url()));
						}else if(state == State.STATE_DELETING && currentDeleteTrack != null){
							send(NetConstants.getDeleteTrackStr(currentDeleteTrack.getId()));
						}
					}
				}
			}
		}
	};

	public static BevabbUdpUtils getInstance(){
		if(mInstance == null){
			// Created lazily on first call, bound to the speak port.
			mInstance = new BevabbUdpUtils(NetConstants.UDP_SPEAK_PORT);
		}
		return mInstance;
	}
	
	private BevabbUdpUtils(int localPort) {
		super(localPort);

		init();
	}
	
	protected void init() {
		// Registers itself to receive the UdpSpeaker send and receive events handled below.
		addCallback(this);

		downloadSuccessList = new ArrayList<Track>();
		downloadFailList = new ArrayList<Track>();
		deleteSuccessList = new ArrayList<Track>();
		deleteFailList = new ArrayList<Track>();
		
		try {
			// This listener exists only to catch shutdown notices. If the socket cannot be opened,
			// the error is printed and the retry timer still starts.
			UdpReceiver udpReceiver = new UdpReceiver(18001);
			udpReceiver.setOnReceiveListener(new UdpReceiver.OnReceiveListener() {
				
				@Override
				public void onReceiveError(Exception e) {
					
				}
				
				@Override
				public void onReceive(byte[] buff, int off, int len, String remoteIp, int remotePort) {
					String receiveMsg = new String(buff, off, len);
					if(!TextUtils.isEmpty(receiveMsg)){
						BevaDevice connedcetdBevaDevice = SharedPreferencesUtils.getConnectedBevaDevice();
						// The message must come from the stored connected device's IP and contain
						// "shutdown".
						if(remoteIp.equals(connedcetdBevaDevice.getIp()) && receiveMsg.contains("shutdown")){
							BTApplication.getContext().sendBroadcast(new Intent(BroadcastActions.DEVICE_SHUTDOWN));
						}
					}
				}
			});
			udpReceiver.start();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		Timer timer = new Timer("timer");
		timer.schedule(mTimerTask, DWONLOAD_FIRST_RETRY_TIME, DWONLOAD_RETRY_TIME);
	}
	
	public synchronized void setCallback(IBevabbUdpUtilsCallback callback) {
		this.callback = callback;
	}
	
	public synchronized void removeCallback(IBevabbUdpUtilsCallback callback) {
		// Only clears the callback if it is the same object, so an older listener cannot remove a
		// newer one.
		if(this.callback == callback){
			this.callback = null;
		}
	}

	public synchronized void delete(List<Track> tracks){
		if(tracks != null && tracks.size() > 0){
			// Tracks are appended to a non-empty queue; otherwise the given list becomes the
			// queue.
			if(deleteList != null && deleteList.size() > 0){
				deleteList.addAll(tracks);
			}else{
				deleteList = tracks;
			}
			
			startTaskIfNeeded();
		}
	}
	
	public synchronized void cancelDownload(){
		// Applies whether a download is running or only queued.
		if(state == State.STATE_DOWNLOADING || (downloadList != null && downloadList.size() > 0)){
			if(callback != null){
				callback.onDwonloadCancel();
			}
			
			boolean wasDownloading = state == State.STATE_DOWNLOADING;
			// This reports the finished batch, clears the download queue and results, and may
			// immediately start a pending delete.
			onDownlaodFinish();
			if(wasDownloading){
				// the dropped command's ack, timeout and retries are forgotten, as on its answer
				cmdStartTime = 0;
				confirmReceived = false;
				retryCount = 0;
			}
		}
	}
	
	public synchronized void download(List<Track> tracks){
		if(tracks != null && tracks.size() > 0){
			if(downloadList != null && downloadList.size() > 0){
				downloadList.addAll(tracks);
			}else{
				downloadList = tracks;
			}
			
			startTaskIfNeeded();
		}
	}
	
	public void send(String msg){
		// Every command goes to the broadcast address and port, not to a specific device.
		send(msg, NetConstants.UDP_BROADCAST_IP, NetConstants.UDP_BROADCAST_PORT);
	}
	
	public synchronized void startTaskIfNeeded(){
		// Does nothing while busy. The OK and FAIL handlers start later tracks, and deletes take
		// priority over downloads.
		if(state != State.STATE_NONE){
			return;
		}
		
		if(deleteList != null && deleteList.size() > 0){
			state = State.STATE_DELETING;
			currentDeleteTrack = deleteList.remove(0);
			send(NetConstants.getDeleteTrackStr(currentDeleteTrack.getId()));
		}else if(downloadList != null && downloadList.size() > 0){
			state = State.STATE_DOWNLOADING;
			currentDownloadTrack = downloadList.remove(0);
			send(NetConstants.getDownloadTrackStr(currentDownloadTrack.getId(), currentDownloadTrack.getMp3Url()));
		}
	}

	@Override
	public synchronized void onReceive(String msg, String remoteIp, int remotePort) {
		// Concatenation turns a null msg into "null", so it never counts as empty.
		String receiveMsg = "" + msg;
		LogUtil.d("alex_roe", "receive : " + receiveMsg);
		if(!TextUtils.isEmpty(receiveMsg)){
			// The specific OK and FAIL checks must come before the generic branch. Counters are
			// reset after the handler, so a next command it sends starts with fresh counters.
			if(receiveMsg.contains("DOWNLOAD OK")){
				onDownloadOk();
				cmdStartTime = 0;
				confirmReceived = false;
				retryCount = 0;
			}else if(receiveMsg.contains("DOWNLOAD FAIL")){
				onDownloadFail();
				cmdStartTime = 0;
				confirmReceived = false;
				retryCount = 0;
			}else if(receiveMsg.contains("DELETE OK")){
				onDeleteOk();
				cmdStartTime = 0;
				confirmReceived = false;
				retryCount = 0;
			}else if(receiveMsg.contains("DELETE FAIL")){
				onDeleteFail();
				cmdStartTime = 0;
				confirmReceived = false;
				retryCount = 0;
			}else if(state != State.STATE_NONE && (receiveMsg.contains("DOWNLOAD") || receiveMsg.contains("DELETE"))){
				confirmReceived = true;
				cmdStartTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onReceiveError(Exception e) {
		
	}

	@Override
	public boolean onSendBefore(String msg, String remoteIp, int remotePort) {
		return false;
	}

	@Override
	public void onSendSuccess(String msg, String remoteIp, int remotePort) {
		LogUtil.d("alexroe", "send : " + msg);
		// Only command sends made while busy move the resend baseline.
		if(state != State.STATE_NONE && (msg.contains("DOWNLOAD") || msg.contains("DELETE"))){
			lastRetryTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onSendFailed(String msg, String remoteIp, int remotePort,
			Exception error) {
		
	}
	
	/**
	 *  =======================================================
	 * 	state control.
	 *  ======================================================= 
	 */
	
	private void onDownloadOk(){
		if(callback != null){
			callback.onDownloadOk(currentDownloadTrack);
		}
		
		// Results build up across the batch and are reported and cleared in onDownlaodFinish.
		downloadSuccessList.add(currentDownloadTrack);
		if(downloadList != null && downloadList.size() > 0){
			currentDownloadTrack = downloadList.remove(0);
			send(NetConstants.getDownloadTrackStr(currentDownloadTrack.getId(), currentDownloadTrack.getMp3Url()));
		}else{
			onDownlaodFinish();
		}
	}
	
	private void onDownloadFail(){
		if(callback != null){
			callback.onDownloadFail(currentDownloadTrack);
		}
		
		downloadFailList.add(currentDownloadTrack);
		if(downloadList != null && downloadList.size() > 0){
			currentDownloadTrack = downloadList.remove(0);
			send(NetConstants.getDownloadTrackStr(currentDownloadTrack.getId(), currentDownloadTrack.getMp3Url()));
		}else{
			onDownlaodFinish();
		}
	}
	
	private void onDownlaodFinish(){
		// The callback receives the same list objects that are cleared just below, so a listener
		// that keeps them will see them emptied.
		if(callback != null){
			callback.onDownloadFinished(downloadSuccessList, downloadFailList);
		}
		
		// Reset to idle first, then switch to DELETING if deletes are waiting.
		state = State.STATE_NONE;
		if(deleteList != null && deleteList.size() > 0){
			state = State.STATE_DELETING;
			currentDeleteTrack = deleteList.remove(0);
			send(NetConstants.getDeleteTrackStr(currentDeleteTrack.getId()));
		}
		currentDownloadTrack = null;
		if(downloadList != null) downloadList.clear();
		if(downloadSuccessList != null) downloadSuccessList.clear();
		if(downloadFailList != null) downloadFailList.clear();
	}
	
	private void onDeleteOk(){
        if(callback != null){
        	callback.onDeleteOk(currentDeleteTrack);
        }
        
        deleteSuccessList.add(currentDeleteTrack);
        if(deleteList != null && deleteList.size() > 0){
        	currentDeleteTrack = deleteList.remove(0);
        	send(NetConstants.getDeleteTrackStr(currentDeleteTrack.getId()));
        }else{
        	onDeleteFinish();
        }
	}
	
	private void onDeleteFail(){
        if(callback != null){
        	callback.onDeleteFail(currentDeleteTrack);
        }
        
        deleteFailList.add(currentDeleteTrack);
        if(deleteList != null && deleteList.size() > 0){
        	currentDeleteTrack = deleteList.remove(0);
        	send(NetConstants.getDeleteTrackStr(currentDeleteTrack.getId()));
        }else{
        	onDeleteFinish();
        }
	}
	
	private void onDeleteFinish(){
        if(callback != null){
        	callback.onDeleteFinished(deleteSuccessList, deleteFailList);
        }
        
        state = State.STATE_NONE;
        // Same pattern as onDownlaodFinish, with the roles swapped: pending downloads resume after
        // deletes.
        if(downloadList != null && downloadList.size() > 0){
        	state = State.STATE_DOWNLOADING;
        	currentDownloadTrack = downloadList.remove(0);
        	send(NetConstants.getDownloadTrackStr(currentDownloadTrack.getId(), currentDownloadTrack.getMp3Url()));
        }
        currentDeleteTrack = null;
        if(deleteSuccessList != null) deleteSuccessList.clear();
        if(deleteFailList != null) deleteFailList.clear();
	}
	
	private static class State{
		public static final int STATE_NONE = 0;
		public static final int STATE_DOWNLOADING = 1;
		public static final int STATE_DELETING = 2;
	}
	
	/**
	 * Methods run while the instance lock is held. They run on whichever thread delivered the
	 * event: the caller, the receive thread, or the Timer thread for retries and timeouts.
	 */
	public interface IBevabbUdpUtilsCallback{
		public void onDownloadOk(Track track);
		public void onDownloadFail(Track track);
		public void onDownloadFinished(List<Track> onSuccessList, List<Track> onFailList);
		public void onDeleteOk(Track track);
		public void onDeleteFail(Track track);
		public void onDeleteFinished(List<Track> onSuccessList, List<Track> onFailList);
		public void onDwonloadCancel();
	}
	
	public static class BroadcastActions{
		public static final String DEVICE_SHUTDOWN = "com.belnomex.tt.device_shutdown";
	}
}
