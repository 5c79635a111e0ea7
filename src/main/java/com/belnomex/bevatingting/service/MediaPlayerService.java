/*
 * Background playback service that returns one PlayerEngine as its binder and keeps itself in the
 * foreground with a notification while started. It pauses the engine when the app's player-pause
 * broadcast arrives. The pause receiver is registered in onCreate and unregistered in onDestroy,
 * after the engine is stopped.
 */
package com.belnomex.bevatingting.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.utils.LogUtil;

/**
 * 后台播放服务
 */
public class MediaPlayerService extends Service {

    public static final String TAG = "MediaPlayerService";
    /**
     * Created along with the service and returned from every onBind, so all bound clients share
     * this one engine.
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
        LogUtil.d("wl", "注册播放器暂停广播");
        Log.d(TAG, "onCreate() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        // Tapping the notification opens BaseFragmentActivity through the PendingIntent built
        // below.
        Notification notification = new Notification(R.drawable.ic_launcher,
                this.getString(R.string.app_name), System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, BaseFragmentActivity.class);
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        notification.setLatestEventInfo(this, "PlayService", "请保持程序在后台运行", pendingintent);

        // 让服务在前台运行，减少播放时服务被系统杀掉的可能
        startForeground(273, notification);
        // The caller's flags are replaced with 1 before they reach the superclass.
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        engineBinder.stop();
        // The receiver is only unregistered when onCreate has set it.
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
            // The action is checked again, although the registered filter already admits only this
            // one.
            if ("com.belnomex.bevatingting.mediaplayer.pause.action".equals(intent.getAction())) {
                if (engineBinder != null) {
                    engineBinder.pause();
                }
            }
        }
    }
}
