/*
 * Drives a playback screen that controls one of two players: a networked device reached through
 * the MPD connection, or a local PlayerEngine bound from PlayService. Almost every action checks
 * the same test, the connection is up and BTApplication.isNoResponse is false, to pick the device
 * path or the local path. Device commands run on short-lived threads, and device track info
 * returns through onSuccess or onError, which post to mHandler. Device position comes from a Timer
 * that counts up from the reported elapsed time, while local progress arrives through the engine
 * listener and mProgressHandler. A lock mode, timed by mLockHandler, blocks the controls, and
 * broadcast receivers pause local playback when the network no longer allows it.
 */
package com.belnomex.bevatingting.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.downloadmanager.DownloadManagerListener;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.MyCollectionManage;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Playlist;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.playbackengine.PlayerEngineListener;
import com.belnomex.bevatingting.service.PlayService;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetworkStateUtil;
import com.belnomex.bevatingting.utils.StringFormatUtil;
import com.belnomex.bevatingting.view.NetworkChooseWindow;
import com.belnomex.bevatingting.view.SystemBarTintManager;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.CleanTipPopupWindow;
import com.belnomex.bevatingting.view.popups.PlistPopupWindow;
import com.belnomex.bevatingting.view.popups.PushPopupWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.VoiceSetPopupWindow;
import com.sdk.bevatt.beva.mpdroid.event.StatusChangeListener;
import com.sdk.bevatt.beva.mpdroid.event.TrackPositionListener;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.manage.UpdateTrackInfoListener;
import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放页面
 */
public class PlayingActivity
  extends BaseFragmentActivity
  implements View.OnClickListener, StatusChangeListener, TrackPositionListener, SharedPreferences.OnSharedPreferenceChangeListener, UpdateTrackInfoListener
{
  /**
   * Set from the alarm preference in setContentView and replaced by AlarmBroadCastReceiver; it
   * stays 0 when no alarm is enabled.
   */
  public int LIMIT_TIME;
  private ImageView ivFavorite;
  private ImageView ivShare;
  private ImageView ivLast;
  private ImageView ivPlayOrPause;
  private ImageView ivNext;
  private CleanTipPopupWindow cleanTipPopupWindow;
  private ImageView ivVoiceSet;
  private ImageView ivBack;
  private ImageView ivBackNoPlay;
  private ImageView ivPlist;
  private ImageView ivPlayMode;
  private ImageView ivDownload;
  private ImageView ivPush;
  private PlistPopupWindow plistPopupWindow;
  private SharePopupWindow sharePopupWindow;
  private PushPopupWindow pushPopupWindow;
  private VoiceSetPopupWindow voiceSetPopupWindow;
  private SeekBar seekBar;
  private TextView tvTitle;
  /**
   * Index of the current track in whichever list is active: the local playlist (set by onSwitch
   * and updateViewsAfterServiceConnected) or the device rows built by getMpdTracks, which also
   * rewrites it.
   */
  private int mPosition;
  private Track mTrack;
  /**
   * Read from the "hasPlist" extra in initWidget; it is false when the extra is missing. It only
   * decides which panel shows while no device is connected.
   */
  private boolean hasPlist;
  private ArrayList<BevaTrack> bevaTracks;
  private LinearLayout llytPlaying;
  private RelativeLayout rlytNoPlay;
  /**
   * Stays null until onServiceConnected runs, so local-path handlers that call it assume the
   * service is already bound.
   */
  private PlayerEngine mPlayBinder = null;
  private MediaPlayerManage mMediaPlayerManage;
  private WifiSettingBroadCastReceiver mWifiSettingBroadCastReceiver;
  private AlarmBroadCastReceiver       mAlarmBroadCastReceiver;
  private IntentFilter                 mIntentFilter;
  private IntentFilter                 mWifiSettingIntentFilter;
  private IntentFilter                 mNetStateChangeIntentFilter;
  private LocalBroadcastManager        mLocalBroadcastManager;
  /**
   * Set to true when the download network check blocks a download. It then suppresses the "already
   * downloaded" toast, because the check has already shown its own message.
   */
  boolean                              checkWifi = false;
  private NetChangeBroadCast           netChangeBroadCast;

  private View mVContent;
  private ImageView mIvLock;
  private ImageView mIvShowLock;
  private RelativeLayout mRlytLock;
  private RelativeLayout mRlytLockLay;

  /**
   * True while the lock handle is slid out of view. showLock flips it as soon as a slide starts,
   * not when the slide ends.
   */
  private boolean mIsLockHiden;
  /**
   * Starts true, so every control is blocked until adjustWidgetSize calls lock(false).
   */
  private boolean mIsLockLock = true;

  /**
   * Times the lock handle on the main thread. HIDE slides the handle out, SHOW slides it in,
   * UNLOCK releases the lock, and LOCK slides the handle in, locks once the slide ends, and
   * schedules a hide three seconds later.
   */
  private Handler mLockHandler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      switch (message.what) {
        case MSG.MSG_HIDE_LOCK:
          showLock(false, false);
          // Drops any other queued hide so that a second hide does not run against a handle that
          // was just shown again.
          mLockHandler.removeMessages(MSG.MSG_HIDE_LOCK);
          break;
        case MSG.MSG_SHOW_LOCK:
          showLock(true, false);
          break;
        case MSG.MSG_LOCK_UNLOCK:
          lock(false);
          break;
        case MSG.MSG_LOCK_LOCK:
          // Drops other queued LOCK messages so that one lock cycle runs at a time.
          mLockHandler.removeMessages(MSG.MSG_LOCK_LOCK);
          showLock(true, true);
          mLockHandler.sendEmptyMessageDelayed(MSG.MSG_HIDE_LOCK, 3000);
          break;
      }
    }
  };

  /**
   * The engine's playlist, fetched in onServiceConnected. While it is null, the local share,
   * favorite, download and playlist actions return without doing anything.
   */
  private Playlist mPlaylist;
  /**
   * Opens the screen. hasPlist chooses between the playing panel and the empty panel when no
   * device is connected.
   */
  public static void startSelf(Context context, boolean hasPlist) {
    Intent intent = new Intent(context, PlayingActivity.class);
    intent.putExtra("hasPlist", hasPlist);
    context.startActivity(intent);
  }

  /**
   * Always sets hasPlist true. A type of 3 makes findViews restore the saved seek position and
   * turns on the resume behaviour driven by isFirst.
   */
  public static void startSelf(Context context,int type) {
    Intent intent = new Intent(context, PlayingActivity.class);
    intent.putExtra("type",type);
    intent.putExtra("hasPlist", true);
    context.startActivity(intent);
  }

  public static void startSelf(Context context) {
    Intent intent = new Intent(context, PlayingActivity.class);
    intent.putExtra("hasPlist", true);
    context.startActivity(intent);
  }

  @Override
  protected void setContentView() {
    // Created before any timer can start, because PosTimerTask posts its text updates through it
    // to reach the main thread.
    handler = new Handler();
    // The translucent status flag exists only from API 19 on. The tint manager then paints the bar
    // with the theme color under it.
    if (Build.VERSION.SDK_INT >= 19) {
      setTranslucentStatus(true);
    }
    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.theme_color_light);

    mVContent = LayoutInflater.from(this).inflate(R.layout.activity_playing, null);
    setContentView(mVContent);
    // The receivers and the service binding start here. The binding is asynchronous, so
    // mPlayBinder and mPlaylist stay null until onServiceConnected is called.
    registerLocalBroadcastReceiver();
    registerWifiSettingBroadcastReceiver();
    registerNetStateChangeReceiver();
    Intent bindIntent = new Intent(PlayingActivity.this, PlayService.class);
    bindService(bindIntent, connection, BIND_AUTO_CREATE);
    // The alarm value is multiplied by Constant.TIME_RATIO. If the alarm is off, LIMIT_TIME keeps
    // its previous value, which starts as 0.
    if (com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.isAlarm()){
      LIMIT_TIME = com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getAlarm()*Constant.TIME_RATIO;
    }
    // Falls back to 4 when the "PlayListType" extra is absent.
    mPlayListType = getIntent().getIntExtra("PlayListType",4);
  }

  @Override
  protected void findViews() {
    mRlytLockLay  = (RelativeLayout) findViewById(R.id.rlyt_playing_lockLay);
    mRlytLock     = (RelativeLayout) findViewById(R.id.rlyt_playing_lock);
    mIvLock       = (ImageView)      findViewById(R.id.iv_playing_lock);
    mIvShowLock   = (ImageView)      findViewById(R.id.iv_playing_showLock);
    llytPlaying = (LinearLayout) findViewById(R.id.llyt_playing);
    rlytNoPlay = (RelativeLayout) findViewById(R.id.rlyt_no_play);
    ivBackNoPlay = (ImageView) findViewById(R.id.iv_noplay_back);
    ivBack = (ImageView) findViewById(R.id.iv_back);
    ivFavorite = (ImageView) findViewById(R.id.iv_favorite);
    ivShare = (ImageView) findViewById(R.id.iv_share);
    ivLast = (ImageView) findViewById(R.id.iv_last);
    ivNext = (ImageView) findViewById(R.id.iv_next);
    ivPlayOrPause = (ImageView) findViewById(R.id.iv_play_or_pause);
    ivVoiceSet = (ImageView) findViewById(R.id.iv_voice_set);
    ivPlayMode = (ImageView) findViewById(R.id.iv_play_mode);
    ivDownload = (ImageView) findViewById(R.id.iv_download);
    ivPush = (ImageView) findViewById(R.id.iv_push);
    ivPlist = (ImageView) findViewById(R.id.iv_plist);
    tvTitle = (TextView) findViewById(R.id.tv_title);
    tvProgress = (TextView) findViewById(R.id.text_progress);
    tvDuration = (TextView) findViewById(R.id.text_duration);
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    int type = getIntent().getIntExtra("type",0);
    // Resume mode: the bar and the progress text show the saved position before playback starts,
    // and isFirst tells later code to keep that position until playback passes it.
    if (type == 3){
      isFirst = true;
      tvProgress.setText(StringFormatUtil.formatTimeSecond(SharedPreferencesUtils.getLastSongSeekTo()));
      seekBar.setProgress(SharedPreferencesUtils.getLastSongSeekTo());
      seekBar.setMax(SharedPreferencesUtils.getLastSongMax());
    }

    seekBar
      .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        // The last position the user dragged to. It is written only by user-driven changes while
        // the screen is unlocked, and onStopTrackingTouch reads it.
        int pro;

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
          // A drag that ends while locked is dropped, so the player never seeks.
          if (mIsLockLock) {
            return;
          }
          // The device path seeks on a new thread so that network I/O stays off the UI thread. A
          // failure is only printed.
          if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            new Thread(new Runnable() {
              @Override
              public void run() {
                try {
                  MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.seek(pro);
                } catch (MPDServerException e) {
                  e.printStackTrace();
                }
              }
            }).start();
          }else{
            // The local path restarts the ten-second auto-lock countdown before it seeks, so the
            // lock engages ten seconds after the last drag.
            if (!mIsLockLock) {
              if (needToLock())
              {
                mLockHandler.removeMessages(MSG.MSG_LOCK_LOCK);
                mLockHandler.sendEmptyMessageDelayed(MSG.MSG_LOCK_LOCK, 10000);
              }
              mPlayBinder.seekTo(pro);
            }
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
          // Starting a drag while locked shows the unlock reminder and slides the handle in.
          if (mIsLockLock) {
            mindUserLockLocked();
          }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean changed) {
          // Only user-driven changes update the text and pro. Progress set by code is shown by the
          // handlers that set it.
          if (!mIsLockLock) {
            if (changed) {
              tvProgress.setText(StringFormatUtil
                .formatTimeSecond(progress));
              pro = progress;
            }
          }
        }
      });

    ivBack.setOnClickListener(this);
    ivBackNoPlay.setOnClickListener(this);
    ivFavorite.setOnClickListener(this);
    ivShare.setOnClickListener(this);
    ivLast.setOnClickListener(this);
    ivNext.setOnClickListener(this);
    ivPlayOrPause.setOnClickListener(this);
    ivVoiceSet.setOnClickListener(this);
    ivPlayMode.setOnClickListener(this);
    ivDownload.setOnClickListener(this);
    ivPush.setOnClickListener(this);
    ivPlist.setOnClickListener(this);
    mRlytLock   .setOnClickListener(this);
    mIvLock     .setOnClickListener(this);
    mIvShowLock .setOnClickListener(this);

  }

  @Override
  protected void initWidget() {
    Bundle bundle = getIntent().getExtras();
    if (null != bundle) {
      hasPlist = bundle.getBoolean("hasPlist");
    }
    // Asks the device for its current track. The answer arrives later through onSuccess or
    // onError, which decide the panel.
    if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()  && !BTApplication.isNoResponse){
      LogUtil.d("wl","故事机已连接");
      MpdManage.getInstance(getApplication()).updateTrackInfo(PlayingActivity.this);
    }else{
      LogUtil.d("wl","故事机未连接");
      // Without a device, hasPlist alone decides between the playing panel and the empty panel.
      if (!hasPlist) {
        llytPlaying.setVisibility(View.GONE);
        rlytNoPlay.setVisibility(View.VISIBLE);
      } else {
        llytPlaying.setVisibility(View.VISIBLE);
        rlytNoPlay.setVisibility(View.GONE);
      }
    }
  }

  protected void onBackBtnClick() {
  }

  protected void onRightBtnClick() {
  }

  /**
   * Swaps the icon only when the state really changes. The lock state is then passed to the volume
   * popup, if one exists, so its slider obeys the same lock.
   */
  private void lock(boolean lock) {
    if (lock && !mIsLockLock) {
      mIvLock.setImageResource(R.drawable.btn_lock);
    }
    else if (!lock && mIsLockLock) {
      mIvLock.setImageResource(R.drawable.btn_unlock);
    }
    mIsLockLock = lock;
    if (voiceSetPopupWindow != null) {
      voiceSetPopupWindow.setLockProgress(mIsLockLock);
    }
  }
  /**
   * Reads the user's auto-lock preference. It decides whether the ten-second lock countdown is
   * scheduled at all.
   */
  private boolean needToLock() {
    return SharedPreferencesUtils.getIsLock();
  }

  private TextView tvProgress;
  private TextView tvDuration;
  /**
   * Receives local engine progress sent by sendMessage and updates the views on the main thread.
   * The bar always moves. In resume mode the text keeps the saved time until progress passes the
   * saved point. For example, with a saved position of 120, ticks up to 120 move only the bar;
   * tick 121 updates the text and clears isFirst.
   */
  private Handler mProgressHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      int progress = msg.getData().getInt("progress");
      seekBar.setProgress(progress);
      if (progress <= SharedPreferencesUtils.getLastSongSeekTo() && isFirst){
      }else{
        tvProgress.setText(StringFormatUtil.formatTimeSecond(progress));
        isFirst = false;
      }

    }
  };

  /**
   * Resume-mode flag. findViews sets it for type 3 and mProgressHandler clears it. While it is
   * set, onSwitch keeps the bar position, onPrepared seeks to the saved point, and the play button
   * jumps to the saved track index.
   */
  private boolean isFirst;

  @Override
  public void onClick(View v) {
    // While locked and the playing panel is visible, any view other than the three lock views only
    // triggers the reminder. When the empty panel is showing, clicks pass through even when
    // locked.
    if (mIsLockLock && v.getId() != R.id.rlyt_playing_lock && v.getId() != R.id.iv_playing_lock && v.getId() != R.id.iv_playing_showLock && llytPlaying.getVisibility() == View.VISIBLE) {
      mindUserLockLocked();
    }
    else {
      switch (v.getId()) {
        // Both back buttons close the screen with the slide-down transition.
        case R.id.iv_back:
        case R.id.iv_noplay_back:
          finish();
          overridePendingTransition(R.anim.activity_bottom_no,
            R.anim.activity_bottom_out);
          break;
        case R.id.iv_share:

          Track shareObj;
          if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            // getMpdTracks() runs before mPosition is read, because Java evaluates the receiver
            // first. The index is therefore the one the rebuild has just written.
            shareObj = getMpdTracks().get(mPosition);
          }else{
            if (mPlaylist==null) {
              return;
            }
            // The local path takes the engine's selected position, not mPosition.
            shareObj = mPlaylist.getTrack(mPlayBinder.getSelectedPosition());
          }

          // With no track found, a toast replaces the share popup.
          if (shareObj == null) {
            TipToast.makeText(this, "无法分享此歌曲", Toast.LENGTH_SHORT).show();
            break;
          }

          sharePopupWindow = new SharePopupWindow(this,
            new SharePopupWindow.OnShareClickListener() {
              @Override
              public void onCloseBtnClick(PopupWindow sharePopupWindow) {
                sharePopupWindow.dismiss();
              }
            });
          sharePopupWindow.setmShareObj(shareObj);
          sharePopupWindow
            .showAtLocation(llytPlaying, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          break;

        case R.id.iv_favorite:

          Track favTrack;
          if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            favTrack = getMpdTracks().get(mPosition);
          }else{
            if (mPlaylist==null) {
              return;
            }
            favTrack = mPlaylist.getTrack(mPlayBinder.getSelectedPosition());
          }
          if (favTrack == null) {
            TipToast.makeText(this, "无法收藏此歌曲", Toast.LENGTH_SHORT).show();
            break;
          }
          // checkFavState chooses whether to remove or add. The icon is then set to match the new
          // state, so a second tap undoes the first.
          MyCollectionManage myCollectionManage = new MyCollectionManage();
          if (myCollectionManage.checkFavState(favTrack)) {
            myCollectionManage.deleteOneInFavPlaylist(favTrack);
            TipToast.makeText(getApplicationContext(), "取消收藏成功",
              Toast.LENGTH_SHORT).show();
            ivFavorite.setImageResource(R.drawable.ic_no_favorite);
          } else {
            myCollectionManage.addOneInFavPlaylist(favTrack);

            TipToast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT)
              .show();
            ivFavorite.setImageResource(R.drawable.ic_favorite);

          }

          break;

        case R.id.rlyt_playing_lock:
          // Each tap on the handle area cancels the pending hide and schedules a new one, so the
          // handle stays visible three seconds after the last tap.
          mLockHandler.removeMessages(MSG.MSG_HIDE_LOCK);
          showLock(true, false);
          mLockHandler.sendEmptyMessageDelayed(MSG.MSG_HIDE_LOCK, 3000);
          break;
        case R.id.iv_playing_lock:
          mLockHandler.removeMessages(MSG.MSG_HIDE_LOCK);
          // The lock button toggles the lock. It keeps the handle visible with the same
          // three-second hide.
          lock(!mIsLockLock);
          showLock(true, false);
          mLockHandler.sendEmptyMessageDelayed(MSG.MSG_HIDE_LOCK, 3000);
          break;
        case R.id.iv_playing_showLock:
          mLockHandler.removeMessages(MSG.MSG_HIDE_LOCK);
          showLock(true, false);
          mLockHandler.sendEmptyMessageDelayed(MSG.MSG_HIDE_LOCK, 3000);
          break;
        case R.id.iv_voice_set:
          // The device path builds the popup with the application context and the local path with
          // the activity. In both, moving the slider while locked shows the reminder and closes
          // the popup.
          if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            voiceSetPopupWindow = new VoiceSetPopupWindow(getApplication(),
              new VoiceSetPopupWindow.OnVoiceSetClickListener() {
                @Override
                public void onClose(PopupWindow vsPopup) {
                  vsPopup.dismiss();
                }
                @Override
                public void onTrackStoped(PopupWindow vsPopup, int progress) {
                  if (mIsLockLock) {
                    mindUserLockLocked();
                    vsPopup.dismiss();
                  }
                }
              });
            voiceSetPopupWindow.showAtLocation(llytPlaying, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          }else{
            voiceSetPopupWindow = new VoiceSetPopupWindow(this,
              new VoiceSetPopupWindow.OnVoiceSetClickListener() {
                @Override
                public void onClose(PopupWindow vsPopup) {
                  vsPopup.dismiss();
                }
                @Override
                public void onTrackStoped(PopupWindow vsPopup, int progress) {
                  if (mIsLockLock) {
                    mindUserLockLocked();
                    vsPopup.dismiss();
                  }
                }
              });
            voiceSetPopupWindow.showAtLocation(llytPlaying, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          }
          break;

        case R.id.iv_play_mode:
          int mode = 0;
          // Reads the device's current mode from its status flags. Later checks override earlier
          // ones, so single beats repeat and repeat beats random. For example, random and repeat
          // both on gives 0. changePlayMode then returns the new mode.
          if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
            LogUtil.d("wl", "------wifi故事机切换播放模式-----");
            try {
              if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().isRandom()) {
                mode = 1;
                LogUtil.d("wl", "------11111111111111111111111-----");
              }
              if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().isRepeat()) {
                mode = 0;
                LogUtil.d("wl", "------222222222222222222222222-----");
              }
              if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().isSingle()) {
                mode = 2;
                LogUtil.d("wl", "------333333333333333333333333333-----");
              }
              mode = MpdManage.getInstance(getApplication()).changePlayMode(mode);
          } catch (MPDServerException e) {
            // -1 matches none of the cases below, so a failed switch leaves the icon unchanged and
            // shows no toast.
            mode = -1;
            LogUtil.d("wl","切换播放模式异常-----"+e.toString());
          }
          }else{
            if (mMediaPlayerManage == null) {
              mMediaPlayerManage = new MediaPlayerManage();
            }
            // MediaPlayerManage is created once, on first use, and returns the engine's new mode
            // after switching it.
            mode = mMediaPlayerManage.changePlayMode(mPlayBinder);
          }
          // Modes 0, 1 and 2 each get their own icon and toast. The same mapping is used in
          // configureModeImage and updateStatus.
          if (mode == 0) {
            ivPlayMode.setImageResource(R.drawable.ic_playing_mode2);
            TipToast.makeText(getApplicationContext(), "顺序播放", Toast.LENGTH_SHORT)
              .show();
          } else if (mode == 1) {
            ivPlayMode.setImageResource(R.drawable.ic_playing_mode3);
            TipToast.makeText(getApplicationContext(), "随机播放", Toast.LENGTH_SHORT)
              .show();
          } else if (mode == 2) {
            ivPlayMode.setImageResource(R.drawable.ic_playing_mode1);
            TipToast.makeText(getApplicationContext(), "单曲循环", Toast.LENGTH_SHORT)
              .show();
          }

          break;

        case R.id.iv_download:
          Track downTrack;
          if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            downTrack = getMpdTracks().get(mPosition);
          }else{
            if (mPlaylist==null) {
              return;
            }
            // The local download looks the track up by mPosition, while share and favorite use the
            // engine's selected position.
            downTrack = mPlaylist.getTrack(mPosition);
          }
          if (downTrack == null) {
            TipToast.makeText(this, "无法添加此歌曲到下载队列", Toast.LENGTH_SHORT).show();
            break;
          }
          // The download manager calls this listener to ask whether the network allows the
          // download. A false answer stops the queueing.
          boolean isOK = BTApplication.getDownloadManager().addOneInQueued(downTrack, new DownloadManagerListener() {
            @Override
            public boolean onNetState() {
              boolean checked = true;
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo.State wifiStatel = cm.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
              // The check blocks only when the only-WiFi preference is set and WiFi is not
              // connected. A net state of 2 opens the network choice window and a state of 0 shows
              // a no-network toast. Any other state lets the download go ahead.
              if (com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils
                .isOnlyWifi()
                && (wifiStatel == null || NetworkInfo.State.CONNECTED != wifiStatel)) {
                if (NetworkStateUtil.getNetState(PlayingActivity.this) == 2) {
                  NetworkChooseWindow networkChooseWindow = new NetworkChooseWindow(
                    PlayingActivity.this);
                  networkChooseWindow.show(llytPlaying);
                  checkWifi = true;
                  checked = false;
                } else if (NetworkStateUtil
                  .getNetState(PlayingActivity.this) == 0) {
                  TipToast.makeText(BTApplication.getContext(),
                    "无网络", Toast.LENGTH_SHORT).show();
                  checked = false;
                  checkWifi = true;
                }
              }
              return checked;
            }
          });
          // false with checkWifi unset is reported as already downloaded. When the network check
          // blocked the download, no second toast is shown.
          if(isOK){
            TipToast.makeText(BTApplication.getContext(), "已添加到下载队列", Toast.LENGTH_SHORT).show();
            ivDownload.setImageResource(R.drawable.ic_playing_downloaded);
          }else if(!checkWifi){
            TipToast.makeText(BTApplication.getContext(), "已经下载过", Toast.LENGTH_SHORT).show();
          }
          break;

        case R.id.iv_push:
          // The push popup appears only when neither Bluetooth nor the networked device is
          // connected. Otherwise a toast says no push is needed.
          if (!BlueToothConectUtil.getConnectState() && !(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse)){
            //故事机不在线
            pushPopupWindow = new PushPopupWindow(this,
              new PushPopupWindow.OnPushClickListener() {
                @Override
                public void onCloseBtnClick(PopupWindow pushPopupWindow) {
                  pushPopupWindow.dismiss();
                }

                @Override
                public void onPushItemClick(int index) {
                  Intent intent;
                  // Item 1 opens the connection guide. Item 2 opens a web page whose address comes
                  // from preferences. Any other item does nothing.
                  switch (index) {
                    case 1:
                      ConnectGuideActivity.startSelf(PlayingActivity.this);
                      break;
                    case 2:// 商城
                      intent = new Intent(PlayingActivity.this,WebViewActivity.class);
                      intent.putExtra("url",com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getBevaShopUrl());
                      intent.putExtra("title",getResources().getString(R.string.info_bevashop));
                      intent.putExtra("isBevaShop",true);
                      startActivity(intent);
                      break;
                    default:
                      break;
                  }

                }
              });
            pushPopupWindow.showAtLocation(llytPlaying, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          }else{
            TipToast.makeText(PlayingActivity.this, "故事机已连接，无需推送", Toast.LENGTH_SHORT)
              .show();
          }
          break;

        case R.id.iv_plist:
          if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            // Device rows come from getMpdTracks, which also aligns musics with them. That is why
            // onItemClick can look up the song id by row position. Single-row removal is not
            // offered, and clearing goes through the confirmation sent as message 104.
            plistPopupWindow = new PlistPopupWindow(this, getMpdTracks(),mPosition);
            plistPopupWindow.btnClean.setVisibility(View.GONE);
            plistPopupWindow.setOnPlistPopupWindowClickListener(new PlistPopupWindow.OnPlistPopupWindowClickListener() {
              @Override
              public void onCloseBtnClick(PopupWindow plistPopupWindow) {
                plistPopupWindow.dismiss();
              }

              @Override
              public void onCleanAll() {
                LogUtil.d("wl","清空故事机播放列表");
                mHandler.sendEmptyMessage(104);
              }
              @Override
              public void onClean(int position) {
              }
              @Override
              public void onItemClick(int position) {
                LogUtil.d("wl","故事机播放列表被点击"+position+"----"+musics.get(position).getSongId());
                MpdManage.getInstance(getApplication()).playBySongId(musics.get(position).getSongId());
              }
            });
          }else{
            if (mPlaylist==null) {
              return;
            }
            plistPopupWindow = new PlistPopupWindow(this, mPlaylist.getPlaylist(),mPosition);
            plistPopupWindow.setOnPlistPopupWindowClickListener(new PlistPopupWindow.OnPlistPopupWindowClickListener() {
              @Override
              public void onCloseBtnClick(PopupWindow plistPopupWindow) {
                plistPopupWindow.dismiss();
              }
              @Override
              public void onCleanAll() {
                mHandler.sendEmptyMessage(100);
              }
              @Override
              public void onClean(int position) {
                LogUtil.d("wl","--onClean---"+position+"----mPosition-----"+mPosition);
                // With more than one track, a row is removed in place. Removing the last remaining
                // track instead asks to clear the whole list, through message 100.
                if (mPlaylist.getPlaylist().size() > 1) {
                  //如果在播放列表中删除的是当前正在播放的歌曲，则跳转到下一首
                  if (mPlayBinder.getPlayingTrack().getId() == mPlaylist.getPlaylist().get(position).getId()) {
                    // After the removal the next track moves into the same index, so
                    // jumpTo(position) plays the track that followed the removed one.
                    mPlaylist.getPlaylist().remove(position);
                    mPlayBinder.jumpTo(position);
                  } else {
                    mPlaylist.getPlaylist().remove(position);
                    // A row above the playing one moves the playing track up by one.
                    if (position < mPosition) {
                      mPlayBinder.setSecectedPosition(--mPosition);
                    }
                  }
                  // The popup's adapter and count label are refreshed by hand because the list was
                  // changed behind its back.
                  plistPopupWindow.adapter.notifyDataSetChanged();
                  plistPopupWindow.tvCount.setText(mPlaylist.getPlaylist().size() + "首");
                } else {
                  mHandler.sendEmptyMessage(100);
                }
              }
              @Override
              public void onItemClick(int position) {
                LogUtil.d("wl","播放列表被点击"+position);
                if (mPlayBinder != null) {
                  mPlayBinder.jumpTo(position);
                }
              }
            });
          }

          plistPopupWindow.showAtLocation(llytPlaying, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          break;
        case R.id.iv_play_or_pause:
          LogUtil.d("wl","-----------点击------------");
          // The device path reads the device state on a new thread. Both "play" and "pause" send
          // the same pause() call, and any other state, such as stopped, sends play().
          if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            new Thread(new Runnable() {
              @Override
              public void run() {
                try {
                  String state = MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().getState();
                  LogUtil.d("wl","-------state---------"+state);
                  if (state.equals("play") || state.equals("pause")) {
                    LogUtil.d("wl","-------MpdManage---------"+MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD);
                    MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.pause();
                    LogUtil.d("wl","-----暂停或恢复播放-------");
                  }else{
                    MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.play();
                    LogUtil.d("wl","-----播放-------");
                  }
                } catch (MPDServerException e) {
                  LogUtil.w("wl",e.getMessage());
                }
              }
            }).start();
          }else{
            if (mMediaPlayerManage == null) {
              mMediaPlayerManage = new MediaPlayerManage();
            }
            LogUtil.d("wl","------iv_play_or_pause------"+playlistType);
            // In resume mode the first tap jumps to the saved track index. onPrepared then seeks
            // to the saved position.
            if (isFirst){
              mPlayBinder.jumpTo(SharedPreferencesUtils.getLastSongIndex());
            }else{
            mMediaPlayerManage.playOrPause(mPlayBinder,mPlayBinder.getSelectedPosition(),playlistType);
            }
          }

          break;
        case R.id.iv_last:
          // Previous and next follow the same split: a thread command to the device, or
          // MediaPlayerManage acting on the engine with the current playlistType.
          if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            new Thread(new Runnable() {
              @Override
              public void run() {
                try {
                  MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.previous();
                  Log.d("wl","-----上一曲-------");
                } catch (MPDServerException e) {
                  Log.w("wl",e.getMessage());
                }
              }
            }).start();

          }else{
            if (mMediaPlayerManage == null) {
              mMediaPlayerManage = new MediaPlayerManage();
            }
            LogUtil.d("wl","------iv_last------"+playlistType);
            mMediaPlayerManage.playPrev(mPlayBinder,playlistType);
          }

          break;
        case R.id.iv_next:
          if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
            new Thread(new Runnable() {
              @Override
              public void run() {
                try {
                  MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.next();
                  Log.d("wl","-----下一曲-------");
                } catch (MPDServerException e) {
                  Log.w("wl",e.getMessage());
                }
              }
            }).start();

          }else{
            if (mMediaPlayerManage == null) {
              mMediaPlayerManage = new MediaPlayerManage();
            }
            LogUtil.d("wl","------iv_next------"+playlistType);
            mMediaPlayerManage.playNext(mPlayBinder,playlistType);
          }

          break;
        default:
          break;
      }
      // Every click handled while unlocked restarts the ten-second countdown, so auto-lock counts
      // from the last interaction.
      if (!mIsLockLock && needToLock()) {
        mLockHandler.removeMessages(MSG.MSG_LOCK_LOCK);
        mLockHandler.sendEmptyMessageDelayed(MSG.MSG_LOCK_LOCK, 10000);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @SuppressWarnings("deprecation")
  private void setTranslucentStatus(boolean on){
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    // Sets or clears only the translucent-status bit with OR or AND-NOT and keeps the other window
    // flags.
    if(on){
      winParams.flags |= bits;
    }else{
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }

  private ServiceConnection connection = new ServiceConnection() {
    public void onServiceDisconnected(ComponentName name) {
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
      // PlayService's binder must be a PlayerEngine for this cast to work. The listener installed
      // below uses the engine's second listener slot, which onDestroy clears.
      mPlayBinder = (PlayerEngine) service;
      mPlaylist=mPlayBinder.getPlaylist();

      updateViewsAfterServiceConnected();
      mPlayBinder
        .setPlayBackEngineListener2(new PlayerEngineListener() {

          @Override
          public void onSwitch(int position) {
            // Publishes the new index and duration to BTApplication, then resets the title,
            // duration and bar limits. The bar returns to 0 unless resume mode is keeping the
            // saved position.
            Track track = mPlaylist.getTrack(position);
            BTApplication.mIndex=position;
            BTApplication.max=track.getDuration();
            LogUtil.d("wl","onSwitch2222----"+BTApplication.mIndex);
            mPosition=position;
            tvTitle.setText(track.getName());
            tvDuration.setText(StringFormatUtil.formatTimeSecond(track.getDuration()));
            seekBar.setMax(track.getDuration());
            if (!isFirst){
              seekBar.setProgress(0);
            }
            ivPlayOrPause.setImageResource(R.drawable.ic_playing_pause);
          }

          @Override
          public void onPreparing() {
          }

          @Override
          public void onPrepared() {
            ivPlayOrPause
              .setImageResource(R.drawable.ic_playing_pause);
            // In resume mode the prepared track is moved to the saved position before playback
            // goes on.
            if (isFirst){
              mPlayBinder.seekTo(SharedPreferencesUtils.getLastSongSeekTo());
            }
          }

          @Override
          public void onPause() {
            ivPlayOrPause.setImageResource(R.drawable.ic_playing_paly);
          }

          @Override
          public void onStartAfterPause() {
            ivPlayOrPause
              .setImageResource(R.drawable.ic_playing_pause);
          }

          @Override
          public void onCompletition() {
            ivPlayOrPause.setImageResource(R.drawable.ic_playing_paly);
          }

          @Override
          public void onTrackProgress(int progress) {
            // Local progress drives the bar only while no responsive device is connected, so it
            // does not fight the device position timer.
            if(!(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse)){
              BTApplication.mSeekTo=progress;
              sendMessage(progress);
              LogUtil.d("wl","onTrackProgress2222---"+BTApplication.mSeekTo);
            }
          }


          @Override
          public void onBufferingUpdate(int bufferProgress) {
            // The secondary progress is duration × percent / 100. For example, a duration of 200
            // at 45 percent gives 90. It uses the track at mPosition.
            Track track = mPlaylist.getTrack(mPosition);
            seekBar.setSecondaryProgress((track.getDuration() * bufferProgress) / 100);
          }

          @Override
          public boolean onNetState() {
            return checkNetState();
          }
        });
    }
  };

  @Override
  public boolean checkNetState(){
    boolean checked = true;
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo.State wifiStatel = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    if(com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.isOnlyWifi()
      && playlistType!=PlayConst.PLAYLIST_DOWNLOAD){
      if(wifiStatel == null || NetworkInfo.State.CONNECTED != wifiStatel ){
        checked = false;
      }
    }
    return checked;
  }

  /**
   * At most one timer exists, because startPosTimer always stops the previous one before creating
   * another.
   */
  private Timer posTimer = null;
  private TimerTask posTimerTask = null;
  /**
   * Counts device position upward between status reports: the seconds reported at creation plus
   * the whole seconds of wall time since. For example, start 30 and 5.4 s later gives 35. Text
   * goes through handler to the main thread. Only the text value is capped at the track length,
   * and only for non-stream songs.
   */
  private class PosTimerTask extends TimerTask {
    Date date = new Date();
    long start = 0;
    long ellapsed = 0;
    public PosTimerTask(long initialTime) {
      start = initialTime;
    }
    @Override
    public void run() {
      Date now = new Date();
      ellapsed = start + ((now.getTime() - date.getTime())/1000);
      seekBar.setProgress((int)ellapsed);
      LogUtil.d("wl","-------setProgress2222------"+ellapsed);
      //Avoid setting progress further than the max to keep seekbar from rolling over.
      if ((currentSong != null) && (!currentSong.isStream()))
        ellapsed = (ellapsed>lastSongTime)?lastSongTime:ellapsed;
      handler.post(new Runnable() {
        @Override
        public void run() {
          tvProgress.setText(timeToString(ellapsed));
          tvDuration.setText(timeToString(lastSongTime));
          LogUtil.d("wl","-------setProgress333------"+ellapsed);
        }
      });
      lastElapsedTime = ellapsed;
    }
  }

  private Handler handler;

  @Override
  public void onResume() {
    super.onResume();
    if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
      LogUtil.d("wl","故事机已连接");
      MpdManage.getInstance(getApplication()).updateTrackInfo(PlayingActivity.this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Listeners are added only when a saved device has a non-empty IP. onStop uses the same test
    // to remove them.
    BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
    if (device != null && !TextUtils.isEmpty(device.getIp())) {
      MpdManage.getInstance(getApplication()).oMPDAsyncHelper.addStatusChangeListener(this);
      MpdManage.getInstance(getApplication()).oMPDAsyncHelper.addTrackPositionListener(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
    if (device != null && !TextUtils.isEmpty(device.getIp())) {
      MpdManage.getInstance(getApplication()).oMPDAsyncHelper.removeStatusChangeListener(this);
      MpdManage.getInstance(getApplication()).oMPDAsyncHelper.removeTrackPositionListener(this);
      // Stopping the timer here keeps its thread from updating views while the screen is not
      // visible.
      stopPosTimer();
    }
  }

  @Override
  protected void onDestroy() {
    // Each popup still showing is dismissed before the window goes away.
    if (plistPopupWindow != null && plistPopupWindow.isShowing()) {
      plistPopupWindow.dismiss();
    }
    if (cleanTipPopupWindow != null && cleanTipPopupWindow.isShowing()) {
      cleanTipPopupWindow.dismiss();
    }
    if (pushPopupWindow != null && pushPopupWindow.isShowing()) {
      pushPopupWindow.dismiss();
    }
    if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
      sharePopupWindow.dismiss();
    }
    if (voiceSetPopupWindow != null && voiceSetPopupWindow.isShowing()) {
      voiceSetPopupWindow.dismiss();
    }
    // Detaching the listener stops the engine from calling into a destroyed screen.
    if (mPlayBinder != null) {
      mPlayBinder.setPlayBackEngineListener2(null);
    }
    unRegisterLocalBroadcastReceiver();
    unRegisterWifiSettingBroadcastReceiver();
    unRegisterNetStateChangeReceiver();
    SharedPreferences settings = PreferenceManager
      .getDefaultSharedPreferences(this);
    settings.unregisterOnSharedPreferenceChangeListener(this);
    LogUtil.d("wl","-------------onDestroy-------------");
    super.onDestroy();
  }

  @Override
  protected void releaseResource() {
    // Unbinds the connection made in setContentView.
    unbindService(connection);
  }

  @Override
  public void onBackPressed() {
    // The base handler already finishes the screen. The explicit finish and transition add the
    // slide-down animation.
    super.onBackPressed();
    finish();
    overridePendingTransition(R.anim.activity_bottom_no,
      R.anim.activity_bottom_out);
  }

  /**
   * Sets the icon and pushes the matching engine mode for 0, 1 or 2. It needs a bound mPlayBinder.
   * Unknown values change nothing.
   */
  public void configureModeImage(int mode) {
    switch (mode) {
      case 0:
        ivPlayMode.setImageResource(R.drawable.ic_playing_mode2);
        mPlayBinder.setPlaybackMode(PlayerEngine.PlaybackMode.NORMAL);
        break;
      case 1:
        ivPlayMode.setImageResource(R.drawable.ic_playing_mode3);
        mPlayBinder.setPlaybackMode(PlayerEngine.PlaybackMode.SHUFFLE);
        break;
      case 2:
        ivPlayMode.setImageResource(R.drawable.ic_playing_mode1);
        mPlayBinder.setPlaybackMode(PlayerEngine.PlaybackMode.SINGLEREPEAT);
        break;
      default:
        break;
    }
  }

  protected void updateViewsAfterServiceConnected() {

    // Runs only when the playlist has tracks and the engine has a selection of 0 or more.
    // Otherwise the views keep their layout defaults.
    if (mPlaylist!=null&&mPlaylist.size() > 0
        && mPlayBinder.getSelectedPosition() >= 0) {
      mPosition = mPlayBinder.getSelectedPosition();
      mTrack = mPlaylist.getTrack(mPlayBinder.getSelectedPosition());
      tvTitle.setText(mTrack.getName());
      configureModeImage(com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getPlaybackMode());
      seekBar.setMax(mTrack.getDuration());
      tvDuration.setText(StringFormatUtil.formatTimeSecond(mTrack.getDuration()));

      if (BTApplication.isFirstPlay) {
        ivPlayOrPause.setImageResource(R.drawable.ic_playing_paly);
      } else {
        ivPlayOrPause.setImageResource(R.drawable.ic_playing_pause);
      }

      // This check runs last, so the engine's real playing state sets the final icon.
      if (mPlayBinder.isPlaying()) {
        ivPlayOrPause.setImageResource(R.drawable.ic_playing_pause);
      } else {
        ivPlayOrPause.setImageResource(R.drawable.ic_playing_paly);
      }

      configureFavImage(mTrack);
      configureDownloadImage(mTrack);
      configureVoiceImage();

    }
  }

  @Override
  protected void adjustWidgetSize() {
    ((RelativeLayout.LayoutParams) mRlytLockLay.getLayoutParams()).bottomMargin = Constants.WindowHeight / 30 * 17;
    // Starts with the handle visible and unlocked, hides it after three seconds, and locks after
    // ten if the user enabled auto-lock.
    mRlytLock.clearAnimation();
    lock(false);
    mIsLockHiden = false;
    mLockHandler.sendEmptyMessageDelayed(MSG.MSG_HIDE_LOCK, 3000);
    if (needToLock())
    {
      mLockHandler.sendEmptyMessageDelayed(MSG.MSG_LOCK_LOCK, 10000);
    }
  }

  protected void sendMessage(int progress) {
    Message msg = new Message();
    Bundle b = new Bundle();
    b.putInt("progress", progress);
    msg.setData(b);
    // mProgressHandler reads only the bundle, so the what value is not used to route the message.
    msg.what = 1;
    mProgressHandler.sendMessage(msg);
  }

  public void configureDownloadImage(Track track) {
    // Downloaded icon when the track is already queued, otherwise the download icon.
    if (BTApplication.getDownloadManager().checkExistInDownloadQueue(track)) {
      ivDownload.setImageResource(R.drawable.ic_playing_downloaded);
    } else {
      ivDownload.setImageResource(R.drawable.ic_playing_download);
    }
  }

  public void configureFavImage(Track track) {
    MyCollectionManage myCollectionManage = new MyCollectionManage();
    if (myCollectionManage.checkFavState(track)) {
      ivFavorite.setImageResource(R.drawable.ic_favorite);
    } else {
      ivFavorite.setImageResource(R.drawable.ic_no_favorite);
    }
  }

  public void configureVoiceImage() {
    // Creates MediaPlayerManage on first use and picks the mute or voice icon from its mute state.
    if (mMediaPlayerManage == null) {
      mMediaPlayerManage = new MediaPlayerManage();
    }
    if (mMediaPlayerManage.getIsMute()) {
      ivVoiceSet.setImageResource(R.drawable.ic_playing_mute);
    } else {
      ivVoiceSet.setImageResource(R.drawable.ic_playing_voice);
    }
  }


  /**
   * Animates the lock handle in or out. It does nothing while an earlier slide is still running,
   * so repeated calls cannot stack animations. show=true slides the handle into view and
   * false slides it out. needToLockAfterAnim locks the controls only once the slide-in has
   * finished.
   */
  private void showLock(boolean show, boolean needToLockAfterAnim) {
    // The horizontal offsets are fractions of the handle's own width: sliding in goes from 0.8 to
    // 0.08, sliding out from 0 to 0.8. Each end handler clears the animation, so the next call
    // passes this null check.
    if (mRlytLock.getAnimation() == null) {
      if (show && mIsLockHiden) {
        TranslateAnimation translate1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.08f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate1.setInterpolator(new OvershootInterpolator());
        translate1.setDuration(500);
        translate1.setFillAfter(true);
        translate1.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            mRlytLock.setVisibility(View.VISIBLE);
            mIvShowLock.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            mRlytLock.clearAnimation();
            if (needToLockAfterAnim) {
              lock(true);
            }
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
        mRlytLock.startAnimation(translate1);
      }
      else if (!show && !mIsLockHiden) {
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate.setInterpolator(new OvershootInterpolator());
        translate.setDuration(500);
        translate.setFillAfter(true);
        translate.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationStart(Animation animation)
          {
            mIvShowLock.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationEnd(Animation animation)
          {
            mRlytLock.clearAnimation();
            mIvShowLock.setVisibility(View.VISIBLE);
            mRlytLock.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation)
          {

          }
        });
        mRlytLock.startAnimation(translate);
      }
      Log.d("test", show + " ishid = "+mIsLockHiden);
      // The flag flips when a slide starts. If the handle was already in the requested state, this
      // only writes back the same value.
      mIsLockHiden = !show;
    }
  }

  private void mindUserLockLocked() {
    // Shows the reminder, slides the handle in, and hides it three seconds later.
    TipToast.makeText(PlayingActivity.this, "请点击右侧锁屏键解锁", Toast.LENGTH_SHORT).show();
    showLock(true, false);
    mLockHandler.sendEmptyMessageDelayed(MSG.MSG_HIDE_LOCK, 3000);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                        String key) {

  }

  /**
   * The device playlist after getMpdTracks has filtered it, so index i matches row i of
   * mMpdTracks.
   */
  private List<Music> musics;
  /**
   * Set when a track is shown through message 102. PosTimerTask reads it to decide whether to cap
   * stream positions.
   */
  private Music currentSong = null;
  private long lastElapsedTime = 0;
  private long lastSongTime = 0;
  private List<Track> mMpdTracks;
  private int mPlayListType;

  @Override
  public void trackPositionChanged(MPDStatus status) {
    startPosTimer(status.getElapsedTime());
    LogUtil.d("wl","-----trackPositionChanged------");
  }

  /**
   * Start position timer.
   * @param elapsedTime Initial elapsed time
   */
  private void startPosTimer(long elapsedTime)
  {
    // Stopping first keeps a single counting thread. The new task ticks right away and then every
    // 1000 ms.
    stopPosTimer();
    posTimer = new Timer();
    posTimerTask = new PosTimerTask(elapsedTime);
    posTimer.scheduleAtFixedRate(posTimerTask, 0, 1000);
  }

  /**
   * Stop position timer.
   */
  private void stopPosTimer()
  {
    if (posTimer != null)
    {
      // A cancelled Timer cannot be reused, so the field is cleared and startPosTimer builds a new
      // one.
      posTimer.cancel();
      posTimer=null;
    }
  }

  @Override
  public void volumeChanged(MPDStatus mpdStatus, int oldVolume) {
  }


  @Override
  public void playlistChanged(MPDStatus mpdStatus, int oldPlaylistVersion)
  {
  }

  @Override
  public void trackChanged(MPDStatus mpdStatus, int oldTrack) {
    // A track change asks for the full track info again, and that reply arrives as message 102.
    MpdManage.getInstance(getApplication()).updateTrackInfo(PlayingActivity.this);
  }

  @Override
  public void stateChanged(MPDStatus mpdStatus, String oldState) {
    // A play or pause change refreshes the texts, the bar, the timer and the icons through
    // updateStatus.
    updateStatus(mpdStatus);
  }

  @Override
  public void repeatChanged(boolean repeating)
  {
    LogUtil.d("wl","-----------repeatChanged--------"+repeating);
  }

  @Override
  public void randomChanged(boolean random)
  {
    LogUtil.d("wl","-----------randomChanged--------"+random);
  }

  @Override
  public void connectionStateChanged(boolean connected, boolean connectionLost) {
  }


  @Override
  public void libraryStateChanged(boolean updating) {
  }

  /**
   * Splits seconds into hours, minutes and seconds. For example, 3725 gives "01:02:05" and 125
   * gives "02:05". Negative input is shown as "00:00".
   */
  private static String timeToString(long ts) {
    if(ts<0) ts = 0;
    long sec = 0;
    long min = 0;
    long hours = 0;
    hours = ts/3600;
    ts -= hours*3600;
    min = ts/60;
    ts -= min*60;
    sec = ts;
    if(hours==0)
      return String.format("%02d:%02d", min,sec);
    else
      return String.format("%02d:%02d:%02d", hours, min, sec);
  }

  private void updateStatus(MPDStatus mpdStatus) {
    MPDStatus status = mpdStatus;
    // A null status falls back to the cached one and returns if there is none. A real status
    // replaces the cache.
    if (status==null) {
      status = MpdManage.getInstance(getApplication()).getApplicationState().currentMpdStatus;
      if (status==null) {
        return;
      }
    } else {
      MpdManage.getInstance(getApplication()).getApplicationState().currentMpdStatus = status;
    }

    lastElapsedTime = status.getElapsedTime();
    lastSongTime = status.getTotalTime();
    tvProgress.setText(timeToString(lastElapsedTime));
    tvDuration.setText(timeToString(lastSongTime));
    seekBar.setProgress((int) status.getElapsedTime());

    LogUtil.d("wl","-------setProgress1111------"+status.getElapsedTime());
    // "play" starts the position timer from the reported elapsed time. Any other state stops it. A
    // null state leaves both the timer and the icon as they were.
    if ((status.getState())!=null) {
      if ((status.getState()).equals("play")) {
        startPosTimer(status.getElapsedTime());
        ivPlayOrPause.setImageResource(R.drawable.ic_playing_pause);
      }else{
        stopPosTimer();
        ivPlayOrPause.setImageResource(R.drawable.ic_playing_paly);
      }
    }
    // Checked in the same order as the play-mode click, so single wins over repeat and repeat wins
    // over random.
    if (status.isRandom()) {
      ivPlayMode.setImageResource(R.drawable.ic_playing_mode3);
    }
    if (status.isRepeat()) {
      ivPlayMode.setImageResource(R.drawable.ic_playing_mode2);
    }
    if (status.isSingle()) {
      ivPlayMode.setImageResource(R.drawable.ic_playing_mode1);
    }
  }

  private List<Track> getMpdTracks() {
    if (mMpdTracks == null) {
      mMpdTracks = new ArrayList<Track>();
    }
    // The list is rebuilt on every call while a device is connected. Otherwise the last list is
    // returned, or an empty one if none was built.
    if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
      mMpdTracks.clear();
      musics = MpdManage.getInstance(getApplication()).getPlaylist();
      LogUtil.d("wl","---------当前播放列表歌曲数量-----------"+musics.size());
      BevabbCorrespondingDao dao = new BevabbCorrespondingDao(this);
      List<Music> listed = new ArrayList<Music>();
      for (Music music : musics) {
        String fullPath = "";
        BevaTrack bevaTrack;
        if (music == null) {
          LogUtil.d("wl","---------null-----------");
          continue;
        }else{
          // Without a full path, the song's string form is used for the lookup.
          if (music.getFullpath()!=null && !music.getFullpath().equals("")){
            fullPath = music.getFullpath();
          }else{
            fullPath = music+"";
          }
          if (music.isStream()){
            LogUtil.d("wl","云端播放--"+fullPath);
            // A stream is matched by URL. When no entry is found, that song gets no row.
            bevaTrack = dao.getTrackByUrl(fullPath);
            if (bevaTrack != null){
              bevaTrack.setIsStream(true);
            }
            try {
              if (music.getSongId() == MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().getSongId()){
                LogUtil.d("wl","--tracks--"+mMpdTracks.size());
                // mPosition gets the row count before this song is added, which is this song's row
                // index.
                mPosition = mMpdTracks.size();
              }
            } catch (MPDServerException e) {
              LogUtil.d("wl","------故事机播放列表------"+e.toString());
            }
            LogUtil.d("wl","---------null222-----------"+bevaTrack);
          }else{
            // The database id is the path between its first character and the last '.'. For
            // example, "/123.mp3" gives "123"; a path with no '.' only loses its first character.
            int lastDotPos = fullPath.lastIndexOf(".");
            String id = lastDotPos > 0 ? fullPath.substring(1, lastDotPos) : fullPath.substring(Math.min(1, fullPath.length()));
            LogUtil.d("wl","-----根据id获取单曲信息-----"+id+"-----示例设备id----"+music.getSongId());
            bevaTrack = dao.getTrackById(id);
            // A non-stream song with no database entry still gets a placeholder row, so every
            // non-stream song appears.
            if (bevaTrack == null){
              bevaTrack = new BevaTrack();
              bevaTrack.setName("未知歌曲名");
              bevaTrack.setState(BevaTrack.State.STATE_SYNCED);
            }
            LogUtil.d("wl","---------null333-----------"+bevaTrack);
            try {
              if (music.getSongId() == MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().getSongId()){
                LogUtil.d("wl","--tracks--"+mMpdTracks.size());
                mPosition = mMpdTracks.size();
              }
            } catch (MPDServerException e) {
              LogUtil.d("wl","------故事机播放列表------"+e.toString());
            }
          }
          if (bevaTrack!=null){
            mMpdTracks.add(bevaTrack);
            listed.add(music);
          }
        }
      }
      // musics keeps only the listed songs, so a row's position is its song's index here too.
      musics = listed;
    }
    return mMpdTracks;
  }

  @Override
  public void onSuccess(MPDStatus mpdStatus, Music music) {
    LogUtil.d("wl","获取宝宝当前播放歌曲信息---"+mpdStatus+"----"+music);
    Map<String, Object> map = new HashMap<>();
    map.put("status", mpdStatus);
    map.put("music", music);
    Message message = Message.obtain();
    message.what = 102;
    message.obj = map;
    mHandler.sendMessage(message);
  }

  @Override
  public void onError(String s) {
    LogUtil.d("wl","获取宝宝当前播放歌曲信息失败");
    // Message 103 shows the empty panel.
    mHandler.sendEmptyMessage(103);
  }

  /**
   * 100 and 104 ask to confirm clearing the local or device list. 101 and 105 clear it and close
   * the screen. 102 shows the device's track and 103 shows the empty panel.
   */
  private Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what){
        case 100:
          cleanTipPopupWindow = new CleanTipPopupWindow(
            PlayingActivity.this,
            new CleanTipPopupWindow.OnTipContentClickListener() {
              @Override
              public void onCloseBtnClick(PopupWindow cleanTipPopupWindow) {
                cleanTipPopupWindow.dismiss();
              }

              @Override
              public void onCleanAll() {
                mHandler.sendEmptyMessage(101);
              }
            });
          cleanTipPopupWindow.showAtLocation(llytPlaying,
            Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          break;
        case 101:
          // Reached only from the local playlist popup, so plistPopupWindow is set. The list is
          // cleared before playback is stopped.
          mPlaylist.getPlaylist().clear();
          cleanTipPopupWindow.dismiss();
          plistPopupWindow.dismiss();
          MediaPlayerManage mediaPlayerManage = new MediaPlayerManage();
          mediaPlayerManage.stop(mPlayBinder);
          finish();
          break;
        case 102:
          Map<String,Object> map = (Map<String, Object>) msg.obj;
          MPDStatus status = (MPDStatus) map.get("status");
          Music music = (Music) map.get("music");
          // No song, or a playlist length of 0, counts as nothing playing.
          boolean noPlay = music == null || status.getPlaylistLength() == 0;
          if (noPlay) {
            llytPlaying.setVisibility(View.GONE);
            rlytNoPlay.setVisibility(View.VISIBLE);
          } else {
            currentSong = music;
            llytPlaying.setVisibility(View.VISIBLE);
            rlytNoPlay.setVisibility(View.GONE);
            String fullPath = "";
            if (music.getFullpath()!=null && !music.getFullpath().equals("")){
              fullPath = music.getFullpath();
            }else{
              fullPath = music+"";
            }
            // The title becomes the database name when one is found, otherwise the raw path. A
            // found track is also added to the recent list. Streams take their bar limit from the
            // status total time.
            if (music.isStream()){
              LogUtil.d("wl","云端播放--"+fullPath);
              BevabbCorrespondingDao dao = new BevabbCorrespondingDao(PlayingActivity.this);
              BevaTrack bevaTrack = dao.getTrackByUrl(fullPath);
              if (bevaTrack != null){
                fullPath = bevaTrack.getName();
                BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(bevaTrack);
              }
              seekBar.setMax((int)status.getTotalTime());
              LogUtil.d("wl","-------setMax1111-------"+status.getTotalTime());
            }else{
              // Uses the same id rule as getMpdTracks. The limit comes from the song's own time.
              int lastDotPos = fullPath.lastIndexOf(".");
              String id = lastDotPos > 0 ? fullPath.substring(1, lastDotPos) : fullPath.substring(Math.min(1, fullPath.length()));
              LogUtil.d("wl","-----根据id获取单曲信息-----"+id);
              BevabbCorrespondingDao dao = new BevabbCorrespondingDao(PlayingActivity.this);
              BevaTrack bevaTrack = dao.getTrackById(id);
              if (bevaTrack != null){
                fullPath = bevaTrack.getName();
                BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(bevaTrack);
              }
              seekBar.setMax((int)music.getTime());
              LogUtil.d("wl","-------setMax2222-------"+music.getTime());
            }
            tvTitle.setText(fullPath);
            // updateStatus then sets the position text and bar and starts or stops the timer.
            updateStatus(status);
          }
          break;
        case 103:
          llytPlaying.setVisibility(View.GONE);
          rlytNoPlay.setVisibility(View.VISIBLE);
          break;
        case 104:
          cleanTipPopupWindow = new CleanTipPopupWindow(
            PlayingActivity.this,
            new CleanTipPopupWindow.OnTipContentClickListener() {
              @Override
              public void onCloseBtnClick(PopupWindow cleanTipPopupWindow) {
                cleanTipPopupWindow.dismiss();
              }

              @Override
              public void onCleanAll() {
                mHandler.sendEmptyMessage(105);
              }
            });
          cleanTipPopupWindow.showAtLocation(llytPlaying,
            Gravity.LEFT | Gravity.BOTTOM, 0, 0);
          break;
        case 105:
          MpdManage.getInstance(getApplication()).clearCurrentPlaylist();
          // Reached only from the device playlist popup, which built mMpdTracks, so the list
          // exists here.
          mMpdTracks.clear();
          cleanTipPopupWindow.dismiss();
          plistPopupWindow.dismiss();
          finish();
          break;
      }
    }
  };

  /**
   * 注册wifi设置改变监听器
   */
  private void registerWifiSettingBroadcastReceiver() {
    mWifiSettingIntentFilter = new IntentFilter(
      Constant.WIFI_SETTING_CHANGED_ACTION);
    mWifiSettingBroadCastReceiver = new WifiSettingBroadCastReceiver();
    // Returns the same shared manager as the alarm registration, so one unregister path serves
    // both.
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    mLocalBroadcastManager.registerReceiver(mWifiSettingBroadCastReceiver,
      mWifiSettingIntentFilter);
  }

  /**
   * wifi设置被改变监听
   */
  public class WifiSettingBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      if (!TextUtils.isEmpty(action)) {
        if (action.equals(Constant.WIFI_SETTING_CHANGED_ACTION)) {
          ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo.State wifiState = cm.getNetworkInfo(
            ConnectivityManager.TYPE_WIFI).getState();
          NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;

          // Acts only when the only-WiFi preference is on and the list is not the download list.
          // Mobile data without WiFi pauses the engine. For example, WiFi off with mobile data on
          // pauses.
          if (com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils
            .isOnlyWifi() && playlistType != PlayConst.PLAYLIST_DOWNLOAD) {
            // 只允许在 wifi下播放
            if (wifiState != null && mobileState != null
              && NetworkInfo.State.CONNECTED != wifiState
              && NetworkInfo.State.CONNECTED == mobileState) {
              // 切换到移动网络
              if(mPlayBinder!=null &&mPlayBinder.isPlaying()) {
                mPlayBinder.pause();
              }
            } else if ((wifiState == null && mobileState == null)
              || (wifiState != null && mobileState != null
              && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState)) {
              // 关闭了所有网络
              if(mPlayBinder!=null &&mPlayBinder.isPlaying() && playlistType != PlayConst.PLAYLIST_DOWNLOAD) {
                mPlayBinder.pause();
              }
            }
          }
        }
      }
    }
  }

  /**
   * 注销wifi设置改变监听器
   */
  private void unRegisterWifiSettingBroadcastReceiver() {
    if (mLocalBroadcastManager != null && mWifiSettingBroadCastReceiver != null) {
      mLocalBroadcastManager.unregisterReceiver(mWifiSettingBroadCastReceiver);
    }
  }

  /**
   * 注册闹钟广播监听回调
   */
  private void registerLocalBroadcastReceiver() {
    mIntentFilter = new IntentFilter(Constant.ALRAM_STATE_CHANGED_ACTION);
    mAlarmBroadCastReceiver = new AlarmBroadCastReceiver();
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    mLocalBroadcastManager.registerReceiver(mAlarmBroadCastReceiver, mIntentFilter);

  }

  /**
   * 注销闹钟广播监听回调
   */
  private void unRegisterLocalBroadcastReceiver() {
    if (mLocalBroadcastManager != null && mAlarmBroadCastReceiver != null) {
      mLocalBroadcastManager.unregisterReceiver(mAlarmBroadCastReceiver);
    }
  }

  /**
   * 接收闹钟广播 Class
   */
  public class AlarmBroadCastReceiver extends BroadcastReceiver {
    /**
     * 接收闹钟广播回调
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      MediaPlayerManage mediaPlayerManage = new MediaPlayerManage();
      // -1 means the broadcast had no usable value. Any other result replaces LIMIT_TIME.
      if (mediaPlayerManage.receiveAlarmBroadcast(intent) != -1) {
        LIMIT_TIME = mediaPlayerManage.receiveAlarmBroadcast(intent);
      }
    }
  }

  private void registerNetStateChangeReceiver(){
    mNetStateChangeIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    netChangeBroadCast = new NetChangeBroadCast();
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    // Connectivity changes are system broadcasts, so this receiver is registered on the activity,
    // not on the local manager.
    registerReceiver(netChangeBroadCast, mNetStateChangeIntentFilter);
  }

  private void unRegisterNetStateChangeReceiver(){
    if(netChangeBroadCast!=null){
      unregisterReceiver(netChangeBroadCast);
    }
  }

  private class NetChangeBroadCast extends BroadcastReceiver {
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;
    @Override
    public void onReceive(Context context, Intent intent) {

      ConnectivityManager cm = (ConnectivityManager) getSystemService(
        Context.CONNECTIVITY_SERVICE);
      wifiState = cm.getNetworkInfo(
        ConnectivityManager.TYPE_WIFI).getState();
      NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;

      // Mobile data without WiFi pauses only when the only-WiFi preference is on and the list is
      // not the download list.
      if (wifiState != null && mobileState != null
        && NetworkInfo.State.CONNECTED != wifiState
        && NetworkInfo.State.CONNECTED == mobileState) {
        // 切换到移动网络
        // 只允许在 wifi下播放
        if (com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils
          .isOnlyWifi() && BaseFragmentActivity.playlistType!=PlayConst.PLAYLIST_DOWNLOAD) {
          if(mPlayBinder!=null && mPlayBinder.isPlaying()) {
            mPlayBinder.pause();
          }
        }
      } else if ((wifiState == null || mobileState == null || NetworkInfo.State.CONNECTED != wifiState || NetworkInfo.State.CONNECTED == mobileState) && (wifiState == null && mobileState == null
        || wifiState != null && mobileState != null
        && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState)) {
        if(mPlayBinder!=null && mPlayBinder.isPlaying()) {
          if (playlistType!=PlayConst.PLAYLIST_DOWNLOAD){
            mPlayBinder.pause();
          }
        }
      }

    }
  }

  /**
   * Message codes for mLockHandler.
   */
  private static class MSG
  {
    public static final int MSG_HIDE_LOCK = 1;
    public static final int MSG_SHOW_LOCK = 2;
    public static final int MSG_LOCK_UNLOCK = 3;
    public static final int MSG_LOCK_LOCK = 4;
  }


}
