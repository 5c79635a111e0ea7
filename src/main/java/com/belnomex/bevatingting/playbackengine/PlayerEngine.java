/*
 * Wraps one MediaPlayer as a Binder that a service hands out, and keeps the playlist, the selected
 * index and the playback mode. Track changes flow from next or prev through calculateSelected and
 * jumpTo into play. play resets the player, picks a downloaded file or the track URL, and prepares
 * asynchronously once audio focus is granted. The prepared callback then starts playback and a
 * progress task that runs once a second. State changes go to up to two PlayerEngineListener slots
 * and to a system notification whose buttons call back into the same methods; setPlaylist must
 * come before playback, and stop releases the player for good.
 */
package com.belnomex.bevatingting.playbackengine;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.media.Playlist;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.notification.PlayerNotificationManager;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.TimerThread;
import com.belnomex.bevatingting.view.TipToast;

import java.io.IOException;

public class PlayerEngine extends Binder {
	
	/**
	 * NORMAL stops at either end of the list, SHUFFLE draws a random index on every step, and
	 * REPEAT wraps around. SINGLEREPEAT replays the finished track on completion but behaves like
	 * NORMAL for next and prev.
	 */
	public enum PlaybackMode {
		NORMAL, SHUFFLE, REPEAT, SINGLEREPEAT
	}
	
	private MediaPlayer mMediaPlayer;
	
	private Service mService;

	private PlaybackMode mPlaybackMode = PlaybackMode.NORMAL;

	/**
	 * Index into mPlaylist of the current track; -1 means nothing is chosen yet, so the first
	 * next() asks for index 0.
	 */
	private int selectPosition = -1;

	private Playlist mPlaylist = null;

	private Track mTrack;

	/**
	 * When true, jumpTo skips the listeners' network check, and play reports through
	 * mLocalModeListener whether the downloaded copy was found.
	 */
	private boolean mLocalMode = false;

	/**
	 * Two independent listener slots; each callback goes to whichever slot is non-null, this one
	 * first.
	 */
	private PlayerEngineListener mPlayBackEngineListener;

	private PlayerEngineListener mPlayBackEngineListener2;
	
	private PlaybackLocalModeListener mLocalModeListener;

	/**
	 * Bound to the looper of the thread that builds the engine; it carries the one-second progress
	 * task.
	 */
	private Handler mHandler;

	public PlayerEngine(Service service) {
		mService = service;
		mHandler = new Handler();
		mMediaPlayer = new MediaPlayer();
		audioManager = (AudioManager)BTApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		
		// When a track ends the listeners hear it first. SINGLEREPEAT then restarts the same
		// index, and any other mode advances through next(), which may stop at the end of the
		// list.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onCompletition();
				if (mPlayBackEngineListener2 != null)
					mPlayBackEngineListener2.onCompletition();
				
				if(mPlaybackMode == PlaybackMode.SINGLEREPEAT)
					play();
				else
					next();
			}
		});

		// Fires after prepareAsync in play, and playback actually starts here. The progress task
		// is removed before it is reposted, so at most one copy is ever queued.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onPrepared();
				if (mPlayBackEngineListener2 != null)
					mPlayBackEngineListener2.onPrepared();
				mp.start();
				mHandler.removeCallbacks(mUpdateTimeTask);
				mHandler.postDelayed(mUpdateTimeTask, 1000);
			}
		});

		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onBufferingUpdate(percent);
				if (mPlayBackEngineListener2 != null) {
					mPlayBackEngineListener2.onBufferingUpdate(percent);
				}
			}

		});
		
		// Field initializers, including mNotificationManager, have already run before the
		// constructor body, so initNotification can use that field here.
		initNotification();
	}

	public void setPlayBackEngineListener(PlayerEngineListener playbackengineListener) {
		this.mPlayBackEngineListener = playbackengineListener;
	}
	
	public void setPlayBackEngineListener2(PlayerEngineListener playbackengineListener2) {
		this.mPlayBackEngineListener2 = playbackengineListener2;
	}
	
	public void startLocalMode() {
		mLocalMode = true;
	}

	public void eraseLocalMode() {
		mLocalMode = false;
	}
	
	public void setPlaybackLocalModeListener(PlaybackLocalModeListener localModeListener) {
		mLocalModeListener = localModeListener;
	}
	
	/**
	 * Stores the chosen index in selectPosition and returns true, or leaves it untouched and
	 * returns false; a missing playlist (size -1) or an empty one gives false. In range, SHUFFLE
	 * draws a random index, which may equal the current one, and other modes take position as is.
	 * Out of range, REPEAT wraps: with size 5, position -1 becomes 5 + -1 = 4 and position 5
	 * becomes 5 % 5 = 0. SHUFFLE draws again, and NORMAL and SINGLEREPEAT return false.
	 */
	private boolean calculateSelected(int position) {
		boolean change = true;
		int size = getPlaylistSize();
		if (size > 0) {
			// no beyond
			if (position >= 0 && position < size) {
				switch (mPlaybackMode) {
				case SHUFFLE:
					// Math.random() is below 1, so the cast yields 0 to size - 1; for example,
					// size 5 and 0.93 give 4.
					selectPosition = (int) (Math.random() * size);
					LogUtil.i("selectInShuffle",""+selectPosition);
					break;
				default:
					selectPosition = position;
				}
				return change;
			}

			// need calculate
			if (position < 0) {
				switch (mPlaybackMode) {
				case SHUFFLE:
					selectPosition = (int) (Math.random() * size);
					LogUtil.i("selectInShuffle",""+selectPosition);
					break;
				case REPEAT:
					selectPosition = size + position;
					break;
				default:
					change = false;
				}
			} else if (position >= mPlaylist.size()) {
				switch (mPlaybackMode) {
				case SHUFFLE:
					selectPosition = (int) (Math.random() * size);
					LogUtil.i("selectInShuffle",""+selectPosition);
					break;
				case REPEAT:
					selectPosition = position % size;
					break;
				default:
					change = false;
				}
			}
		} else {
			change = false;
		}
		return change;
	}

	public void setPlaylist(Playlist playlist) {
		mPlaylist = playlist;
	}

	/**
	 * -1 marks a missing playlist, so callers can tell it apart from an empty one, which returns
	 * 0.
	 */
	public int getPlaylistSize() {
		if (mPlaylist != null)
			return mPlaylist.size();
		else
			return -1;
	}
	
	public void setPlaybackMode(PlaybackMode mode) {
		mPlaybackMode = mode;
	}
	
	public PlaybackMode getPlaybackMode() {
		return mPlaybackMode;
	}

	/**
	 * Sets the index with no range check and no playback; the next call to next() or prev() steps
	 * from it.
	 */
	public void setSecectedPosition(int position) {
		selectPosition = position;
	}

	public int getSelectedPosition() {
		return selectPosition;
	}
	
	/**
	 * The argument is in seconds and MediaPlayer takes milliseconds, so 90 becomes 90000.
	 */
	public void seekTo(int second) {
		LogUtil.d("wl","滑动进度条："+second);
		mMediaPlayer.seekTo(second * 1000);
	}

	/**
	 * Returns whether a new index was chosen, not whether it played. jumpTo can still refuse on
	 * the network check, while selectPosition already holds the new index.
	 */
	public Boolean next() {
		Boolean change = false;
		// repeat or shuffle
		if (calculateSelected(selectPosition + 1)) {
			change = true;
			jumpTo(selectPosition);
		}
		return change;
	}

	/**
	 * Mirror of next; in NORMAL mode on the first track, -1 is out of range, so it returns false
	 * and nothing changes.
	 */
	public Boolean prev() {
		Boolean change = false;
		// repeat or shuffle
		if (calculateSelected(selectPosition - 1)) {
			change = true;
			jumpTo(selectPosition);
		}
		return change;
	}

	/**
	 * Calls with no playlist or an index out of range are ignored without any callback.
	 */
	public void jumpTo(int position) {
		if (mPlaylist != null && position < mPlaylist.size() && position >= 0) {
			// && binds tighter than ||, so local mode bypasses the check. Otherwise each non-null
			// listener must return true from onNetState.
			if (mLocalMode
					|| (mPlayBackEngineListener == null || mPlayBackEngineListener.onNetState())
					&& (mPlayBackEngineListener2 == null || mPlayBackEngineListener2.onNetState())) {
				selectPosition = position;
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onSwitch(selectPosition);
				if (mPlayBackEngineListener2 != null)
					mPlayBackEngineListener2.onSwitch(selectPosition);
				play();
			}
		}
	}

	/**
	 * The paused notification is sent even if the player was not playing, so the notification
	 * shows paused after every call that has a playlist.
	 */
	public void pause() {
		if (checkPlaylist()) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onPause();
				if (mPlayBackEngineListener2 != null)
					mPlayBackEngineListener2.onPause();
			}
			sendNotification(false, false);
		}
	}

	/**
	 * Same as pause but sends no notification. The notification's cancel event uses it, so nothing
	 * new is posted after cancelNotificate.
	 */
	public void pauseOnly() {
		if (checkPlaylist()) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onPause();
				if (mPlayBackEngineListener2 != null)
					mPlayBackEngineListener2.onPause();
			}
		}
	}

	// start after pause
	public void playAfterPause() {
		if (checkPlaylist()) {
			if (!mMediaPlayer.isPlaying()) {
				// Playback resumes only if audio focus is granted. The listeners and the
				// notification below are told it started either way.
				int result = audioManager.requestAudioFocus(afChangeListener,  
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				  
    			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
    				LogUtil.d("wl","获取音频焦点成功");
    				mMediaPlayer.start();
    			  } else {
    				  LogUtil.d("wl","获取音频焦点失败!!");
    				  }
			}
			if (mPlayBackEngineListener != null)
				mPlayBackEngineListener.onStartAfterPause();
			if (mPlayBackEngineListener2 != null)
				mPlayBackEngineListener2.onStartAfterPause();
			
			sendNotification(true, false);
		}
	}

	// stop
	public void stop() {
		// Runs whenever a player exists, even with no playlist. Afterwards the player is released
		// and nulled, and nothing here builds a new one, so the engine cannot play again; the
		// progress task stops rescheduling because it checks for null.
		if (mMediaPlayer != null || checkPlaylist()) {
			if (mMediaPlayer != null) {
				// stop throws IllegalStateException when the player is in a state that cannot
				// stop, such as idle; release still runs in finally.
				try {
					mMediaPlayer.stop();
				} catch (IllegalStateException e) {
					// do nothing
				} finally {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			}
			audioManager.abandonAudioFocus(afChangeListener);
			// Any failure while cancelling the notification is swallowed, so stop always finishes.
			try {
				PlayerNotificationManager.getInstance().cancel();
			} catch (Exception e) {
				
			}
			
		}
	}
	
	/**
	 * Detaches the second listener and pauses with no listener callback and no notification; the
	 * playlist itself is kept.
	 */
	public void cleanPlist() {
		if (checkPlaylist()) {
			mPlayBackEngineListener2 = null;
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
	}

	// start from zero
	private void play() {
		// Reached only through jumpTo or completion, with selectPosition already chosen. reset
		// returns the player to idle, which setDataSource requires, so a playing or finished track
		// can be replaced.
		if (checkPlaylist()) {
			mMediaPlayer.reset();
			if (mPlayBackEngineListener != null)
				mPlayBackEngineListener.onPreparing();
			if (mPlayBackEngineListener2 != null)
				mPlayBackEngineListener2.onPreparing();

			if (mPlaylist != null) {
				mTrack = mPlaylist.getTrack(selectPosition);
				String path = mTrack.getMp3Url();
				// In local mode, a downloaded track whose file exists plays from disk and fires
				// onStart. A missing file fires onDiskError and aborts, but only when a listener
				// is set; otherwise the URL is used. Tracks the download manager does not report
				// as available stream from the URL in either mode.
				if (mLocalMode) {
					if (BTApplication.getDownloadManager().trackAvailable(mTrack)) {
						if (DownloadedFileHelper.checkExistedFile(path)) {
							path = DownloadedFileHelper.getLocalFilePath(path);
							if (mLocalModeListener != null)
								mLocalModeListener.onStart();
						} else {
							if (mLocalModeListener != null) {
								mLocalModeListener.onDiskError();
								return;
							}
						}
					}
				} else {
					// 有本地文件的话，播放本地文件
					if (BTApplication.getDownloadManager().trackAvailable(mTrack)) {
						if (DownloadedFileHelper.checkExistedFile(path)) {
							path = DownloadedFileHelper.getLocalFilePath(path);
						}
					}
				}
				LogUtil.i("playback path", path);
				// Source errors are logged and playback of this track is abandoned.
				try {
					// Each failure returns before the focus request and the notification, and
					// onPreparing has already gone out without a matching onPrepared.
					mMediaPlayer.setDataSource(path);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return;
				} catch (SecurityException e) {
					e.printStackTrace();
					return;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// prepareAsync runs only when focus is granted. If focus is refused, the player
				// stays initialized but unprepared while the notification still says playing.
				int result = audioManager.requestAudioFocus(afChangeListener,  
                        					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				  
    			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
    				LogUtil.d("wl","获取音频焦点成功");
    				mMediaPlayer.prepareAsync();
    			  } else {
    				  LogUtil.d("wl","获取音频焦点失败!!");
    				  }
			}
			
			sendNotification(true, false);
		}
	}

	private boolean checkPlaylist() {
		if (mPlaylist != null)
			return true;
		else
			return false;
	}

	public Track getPlayingTrack() {
		return mTrack;
	}
	
	public Playlist getPlaylist() {
		return mPlaylist;
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	/**
	 * Reports the position in whole seconds, so 65432 ms becomes 65, and reposts itself every
	 * second, including while paused. It stops rescheduling once the player is null or the
	 * position passes mTrack.getDuration(), which is compared in seconds.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition()/1000 <= mTrack.getDuration()) {
				if (mPlayBackEngineListener != null)
					mPlayBackEngineListener.onTrackProgress(mMediaPlayer.getCurrentPosition()/1000);
				if (mPlayBackEngineListener2 != null)
					mPlayBackEngineListener2.onTrackProgress(mMediaPlayer.getCurrentPosition()/1000);
				mHandler.postDelayed(mUpdateTimeTask, 1000);
				
				// -1 marks an expired sleep timer: reset it and pause playback
				if (TimerThread.timer == -1) {
					TimerThread.timer = 0;
					// pause also updates the listeners and the notification; the task was already
					// reposted above, so the ticks continue.
					pause();
					TipToast.makeText(BTApplication.getContext(), "定时时间到，休息一下吧！", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	private AudioManager audioManager;
	/**
	 * Transient and permanent loss both pause through pause(), so the listeners and the
	 * notification follow. Ducking halves the volume, and regaining focus restores full volume but
	 * does not resume playback.
	 */
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
	  public void onAudioFocusChange(int focusChange) {
	    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
	    	LogUtil.d("wl","AUDIOFOCUS_LOSS_TRANSIENT");
			if ( mMediaPlayer!=null && mMediaPlayer.isPlaying() ) {
				pause();
			}
	    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
	    	if ( mMediaPlayer!=null) {
	    		mMediaPlayer.setVolume(0.5f, 0.5f);
	    	}
	    	LogUtil.d("wl","AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:"+focusChange);
	    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
	    	if ( mMediaPlayer!=null) {
	    		mMediaPlayer.setVolume(1.0f, 1.0f);
	    	}
	    	LogUtil.d("wl","AUDIOFOCUS_GAIN");
	    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
		    // 音频被长时间的占用 做处理
	    	LogUtil.d("wl","AUDIOFOCUS_LOSS");
			if ( mMediaPlayer!=null && mMediaPlayer.isPlaying() ) {
				pause();
				LogUtil.d("wl","AUDIOFOCUS_LOSS----2222");
			}
	    } else {
	    	LogUtil.d("wl","focusChange:"+focusChange);
	    }
	  }
	};

	
	/////////////////////////////////////////////////////////////////////////
	//notification of player
	/////////////////////////////////////////////////////////////////////////
	PlayerNotificationManager mNotificationManager = PlayerNotificationManager.getInstance();
	/**
	 * Wires the notification buttons to the engine's own methods. When prev or next find no track
	 * to move to, such as at the end of a NORMAL list, the notification is sent again with isEnded
	 * set.
	 */
	private void initNotification() {
		PlayerNotificationManager.NotificationEventListener eventListener = new PlayerNotificationManager.NotificationEventListener() {
			
			@Override
			public void onEventPrev() {
				if(!prev()) {
					sendNotification(true, true);
				}
			}
			
			@Override
			public void onEventPlayOrPause() {
				if (isPlaying()) {
					pause();
				} else {
					playAfterPause();
				}
			}
			
			@Override
			public void onEventNext() {
				if(!next()) {
					sendNotification(true, true);
				}
			}
			
			@Override
			public void onEventCancel() {
				PlayerNotificationManager.getInstance().cancelNotificate();
				pauseOnly();
			}
			
		};
		
		mNotificationManager.init(BTApplication.getContext(), eventListener);
	}
	
	/**
	 * Does nothing before the first track is loaded. Otherwise it builds a Bundle with the track's
	 * name, singer and picture URL plus the two flags, and hands it to the notification manager
	 * together with mService.
	 */
	private void sendNotification(boolean isPlay, boolean isTrackEnded) {
		if (mTrack == null) {
			return;
		}
		
		Bundle sendBundle = new Bundle();
		
		sendBundle.putString("title", mTrack.getName());
		sendBundle.putString("content", mTrack.getSinger());

		//自定义控制的组装，主要是播放、暂停运用到
		sendBundle.putBoolean("isPlaying", isPlay);
		sendBundle.putString("bigIcon", mTrack.getPicUrl());
		
		//player结束播放时，提示
		sendBundle.putBoolean("isEnded", isTrackEnded);
		
		mNotificationManager.sendNotification(sendBundle, mService);
	}
}
