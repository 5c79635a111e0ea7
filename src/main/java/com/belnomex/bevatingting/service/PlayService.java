/*
 * Bound playback service that hands out a single PlayerEngine as its binder and pauses it when the
 * app's player-pause broadcast arrives. The pause receiver lives from onCreate until onDestroy,
 * where the engine is stopped first. It posts no foreground notification.
 */
package com.belnomex.bevatingting.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.utils.LogUtil;

/**
 * 后台播放服务
 */
public class PlayService extends Service
{

  public static final String TAG = "MyService";

  /**
   * One engine per service instance, returned to every client from onBind.
   */
  private PlayerEngine engineBinder = new PlayerEngine(this);

  // 接收播放器暂停的广播
  private MediaPlayerReceiver mediaPlayerReceiver;

  @Override
  public void onCreate() {
    super.onCreate();
    mediaPlayerReceiver = new MediaPlayerReceiver();
    registerReceiver(mediaPlayerReceiver, new IntentFilter(
            "com.belnomex.bevatingting.mediaplayer.pause.action"));
    LogUtil.d("wl","注册播放器暂停广播");
    Log.d(TAG, "onCreate() executed");
  }

  @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        // The caller's flags are replaced with 1; unlike MediaPlayerService, no foreground
        // notification is started.
        return super.onStartCommand(intent, 1, startId);
    }

  @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is stopped before the receiver is removed.
        engineBinder.stop();
      if (mediaPlayerReceiver != null) {
        unregisterReceiver(mediaPlayerReceiver);
      }
        Log.d(TAG, "onDestroy() executed");
    }

    @Override
    public IBinder onBind(Intent intent) {

        return engineBinder;
    }


  /**
   * 播放器广播接收者
   */
  class MediaPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("wl", "接收到播放器暂停广播");
      // The action is checked again, although the registered filter admits only this one.
      if ("com.belnomex.bevatingting.mediaplayer.pause.action".equals(intent.getAction())) {
        if (engineBinder != null) {
          engineBinder.pause();
        }
      }
    }
  }
}
