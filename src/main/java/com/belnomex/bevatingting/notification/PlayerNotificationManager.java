/*
 * Keeps one media-playback notification for the whole app, shown by a Service in the foreground,
 * and turns taps on its four buttons into NotificationEventListener callbacks. init must run
 * first: it swaps in a fresh broadcast receiver for the button action, then creates the builder
 * and NotificationManager. The public sendNotification stores the service and posts the bundle to
 * mHandler, which unpacks it and rebuilds the notification with new RemoteViews; the play-state
 * message reuses the last title, content and icon URL. mIsCanReceive lets one tap through per
 * send, and cancel stops the foreground notification, unregisters the receiver and recycles cached
 * bitmaps.
 */
package com.belnomex.bevatingting.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:播放的通知栏管理类(单例模式)
 */
public class PlayerNotificationManager {
    /* bundle keys */
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_IS_PLAYING = "isPlaying";
    public static final String KEY_BIG_ICON = "bigIcon";
    public static final String KEY_IS_ENDED = "isEnded";
    private static PlayerNotificationManager mInstance = null;
    private final String TAG = "PlayerNotifyManager";
    private final int MSG_SEND_NOTIFICATION = 1;  //发送通知弹窗的msg
    private final int MSG_UPDATE_NOIFICATION_PLAY_STATE = 2;//更新发送通知弹窗播放状态
    /**
     * Read once; the custom RemoteViews layouts are used only when this is at least 16.
     */
    private final int VERSION = Build.VERSION.SDK_INT;
    private final int ID_CONTENTVIEW = R.layout.view_notification_contentview;
    private final int ID_BIGCONTENTVIEW = R.layout.view_notification_largecontentview_layout;
    private final int ID_DEFAULT_ICON = R.drawable.notification_default_cover;
    private final int ID_DEFAULT_SMALL_ICON = R.drawable.ic_launcher;
    private final int ID_IMG_PLAY = R.drawable.notification_player_play;
    private final int ID_IMG_PUASE = R.drawable.notification_player_stop;
    /**
     * Every post uses this one id, so each new notification replaces the previous one rather than
     * adding another.
     */
    private final int ID_NOTIFICATION_ID = 255;//通知的唯一id
    /* pendingIntents' id */
    private final int REQUEST_CODE_NEXT = 254;
    private final int REQUEST_CODE_PRE = 253;
    private final int REQUEST_CODE_PLAY_PAUSE = 252;
    private final int REQUEST_CODE_CANCEL = 251;

    /* Builder */
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    private NotificationManager mManager;


    /* remoteView */
    private RemoteViews mContentViews;
    private RemoteViews mBigContentViews;


    private Service mService; //Service对象
    private NotificationEventListener mListener;  //通知栏中的点击监听
    private Context mContext;
    private NotificationEventReceiver mNotificationEventReceiver = null;
    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();  //缓存的图片对象
    /* fields */
    private String mIconUrl = "";
    private String mContent = "";
    private String mContentTitle = "";
    private boolean mIsCanReceive = false;//是否接收点击事件

    /**
     * Created by the field initializer with the no-argument Handler constructor, so messages run
     * on the Looper of the thread that first calls getInstance, which must have one; all
     * notification building goes through this queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_NOTIFICATION: {
                    Bundle bundle = msg.getData();
                    String title = bundle.getString(KEY_TITLE, "");
                    String content = bundle.getString(KEY_CONTENT, "");
                    // A missing isPlaying is treated as playing, and a missing isEnded as false.
                    boolean isPlaying = bundle.getBoolean(KEY_IS_PLAYING, true);
                    String bigIcon = bundle.getString(KEY_BIG_ICON, "");
                    boolean isEnded = bundle.getBoolean(KEY_IS_ENDED, false);
                    sendNotification(title, content, isPlaying, bigIcon, isEnded);
                    break;
                }
                case MSG_UPDATE_NOIFICATION_PLAY_STATE: {
                    // msg.obj must be a Boolean play state, since a null obj fails when unboxed;
                    // isEnded is false here so the notification is fully rebuilt.
                    sendNotification(mContentTitle, mContent, (Boolean) msg.obj, mIconUrl, false);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Keeps unregisterReceiver from running twice for the same receiver, which would throw
     * IllegalArgumentException.
     */
    private boolean isUnregister = false;  //是否取消了注册

    /* 单例模式 */
    private PlayerNotificationManager() {

    }

    /**
     * Creates the single instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static PlayerNotificationManager getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerNotificationManager();
        }
        return mInstance;
    }

    /* 初始化，用于订阅通知栏点击事件 */
    public void init(Context context, NotificationEventListener listener) {
        // The old receiver is unregistered before mContext is replaced, because it must be removed
        // from the context it was registered on; on the first call there is no receiver and this
        // does nothing.
        unRegistNotificationEventReceiver();
        mContext = context;
        mListener = listener;
        registNotificationEventReceiver();  //接收消息
        // Until this runs mBuilder is null and any send only takes the service out of the
        // foreground.
        mBuilder = new NotificationCompat.Builder(mContext);
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        setContentIntent();
        mBuilder.setOngoing(true).setSmallIcon(ID_DEFAULT_SMALL_ICON).setPriority(128);
    }

    //设置目标Activity
    private void setContentIntent() {
        Intent notificationIntent = new Intent(mContext, HomeActivity.class);
        // Tapping the notification body opens HomeActivity; FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent and refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
    }

    /* RemoteViews绑定点击事件，分别为下一首，上一首，播放/暂停，取消(关闭) */
    private void registClickListener() {
        // Must run after both RemoteViews exist, since each button's PendingIntent is set on the
        // small and the big layout alike.
        registClickListener(NotificationEventReceiver.FILTER_ACTION, NotificationEventReceiver.EVENT_EXTRA_NAME,
                NotificationEventReceiver.EVENT_NEXT, REQUEST_CODE_NEXT, R.id.notification_player_next);
        registClickListener(NotificationEventReceiver.FILTER_ACTION, NotificationEventReceiver.EVENT_EXTRA_NAME,
                NotificationEventReceiver.EVENT_PRE, REQUEST_CODE_PRE, R.id.notification_player_pre);
        registClickListener(NotificationEventReceiver.FILTER_ACTION, NotificationEventReceiver.EVENT_EXTRA_NAME,
                NotificationEventReceiver.EVENT_PLAY_PAUSE, REQUEST_CODE_PLAY_PAUSE, R.id.notification_player_play_pause);
        registClickListener(NotificationEventReceiver.FILTER_ACTION, NotificationEventReceiver.EVENT_EXTRA_NAME,
                NotificationEventReceiver.EVENT_CANCEL, REQUEST_CODE_CANCEL, R.id.notification_player_cancel);
    }

    private void registClickListener(String action, String extraName, int extra, int requestCode, int resourceId) {
        Intent intent = new Intent(action);
        intent.putExtra(extraName, extra);
        // The broadcast carries the shared action plus one event code in the extra, which
        // NotificationEventReceiver reads back in onReceive.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mContentViews.setOnClickPendingIntent(resourceId, pendingIntent);
        mBigContentViews.setOnClickPendingIntent(resourceId, pendingIntent);
    }

    /* 对外接口，发送消息弹窗，包含：歌曲标题，歌曲名，是否在播放(状态图标)，通知栏大图标Url,一个Service对象 */
    public void sendNotification(Bundle bundle, Service service) {
        // mService is set before the message is queued, so it is already in place by the time
        // the notification is built.
        mService = service;
        // Returns at once; the notification is built later, when mHandler handles this message.
        Message msg = Message.obtain();
        msg.what = MSG_SEND_NOTIFICATION;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /* 真正发送弹窗消息函数 */
    private void sendNotification(String title, String content, boolean isPlaying, String bigIconUrl, boolean isEnded) {
        Log.i(TAG, "send new notification " + title + "-" + content);
        // An ended message only re-enables taps and leaves the shown notification and the stored
        // title, content and icon URL unchanged.
        if (isEnded) {
            mIsCanReceive = true; //send new notification后,才可以响应点击事件
        } else {
            mContentTitle = title;
            mContent = content;
            // mBuilder is null until init has run, so the service just leaves the foreground
            // instead.
            if (mBuilder == null) { //取消
                cancelNotificate();
            } else {
                mBuilder.setContentTitle(title).setContentText(content);
                // Below API 16 the built notification shows only the builder's title and text.
                mNotification = mBuilder.build();
                if (VERSION >= 16) {
                    //设置通知栏布局
                    mContentViews = new RemoteViews(mContext.getPackageName(), ID_CONTENTVIEW);
                    mBigContentViews = new RemoteViews(mContext.getPackageName(), ID_BIGCONTENTVIEW);
                    registClickListener();
                    //设置播放或暂停图片
                    if (isPlaying) {
                        mContentViews.setImageViewResource(R.id.notification_player_play_pause, ID_IMG_PUASE);
                        mBigContentViews.setImageViewResource(R.id.notification_player_play_pause, ID_IMG_PUASE);
                    } else {
                        mContentViews.setImageViewResource(R.id.notification_player_play_pause, ID_IMG_PLAY);
                        mBigContentViews.setImageViewResource(R.id.notification_player_play_pause, ID_IMG_PLAY);
                    }
                    //设置标题和内容
                    mContentViews.setTextViewText(R.id.notification_player_title, title);
                    mContentViews.setTextViewText(R.id.notification_player_content, content);
                    mBigContentViews.setTextViewText(R.id.notification_player_title, title);
                    mBigContentViews.setTextViewText(R.id.notification_player_content, content);
                    //设置ImageView图片
                    if (!mIconUrl.equals(bigIconUrl)) {  //URL不全部相等,更新图标
                        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_album_default);
                        if (mBitmaps.contains(bm)) {
                            mBitmaps.remove(bm);
                            mBitmaps.add(0, bm);
                        } else {
                            mBitmaps.add(0, bm);
                        }
                        // Keeps one bitmap cached: with [old] the new bitmap goes in front to give
                        // [new, old], then old is removed and recycled, leaving [new]. If decoding
                        // gave null, [null, old] becomes [null] and the default icon resource is
                        // used below.
                        if (mBitmaps.size() > 1 && mBitmaps.get(1) != null) {
                            mBitmaps.remove(1).recycle();
                        }
                        if (mBitmaps.get(0) != null) {
                            mContentViews.setImageViewBitmap(R.id.notification_player_largeicon, mBitmaps.get(0));
                            mBigContentViews.setImageViewBitmap(R.id.notification_player_largeicon, mBitmaps.get(0));
                        } else {
                            mIconUrl = bigIconUrl;
                            mContentViews.setImageViewResource(R.id.notification_player_largeicon, ID_DEFAULT_ICON);
                            mBigContentViews.setImageViewResource(R.id.notification_player_largeicon, ID_DEFAULT_ICON);
                        }
                    }
                    // Assigning the custom views directly replaces the builder's standard layout
                    // for both the collapsed and the expanded form.
                    mNotification.contentView = mContentViews;
                    mNotification.bigContentView = mBigContentViews;
                }
                try {
                    // Without a service the notification is built but not shown; startForeground
                    // both posts it under ID_NOTIFICATION_ID and keeps the service in the
                    // foreground.
                    if (null != mService) {
                        mService.startForeground(ID_NOTIFICATION_ID, mNotification);
                    }
                } catch (IllegalStateException e) {
                    // The notification already points to these same RemoteViews, so switching them
                    // to the default icon changes what the single retry posts.
                    mContentViews.setImageViewResource(R.id.notification_player_largeicon, ID_DEFAULT_ICON);
                    mBigContentViews.setImageViewResource(R.id.notification_player_largeicon, ID_DEFAULT_ICON);
                    if (null != mService) {
                        mService.startForeground(ID_NOTIFICATION_ID, mNotification);
                    }
                }
                mIsCanReceive = true;  //send new notification后,才可以响应点击事件
            }
        }
    }

    /* 只取消弹窗消息 */
    public void cancelNotificate() {
        if (null != mService) {
            // Passing true also removes the notification; nothing happens when no service has been
            // passed in yet.
            mService.stopForeground(true);
        }
    }

    /* 取消弹窗消息和通知栏点击事件的订阅，并回收缓存的图片 */
    public void cancel() {
        // Runs first so the notification showing the cached bitmaps is gone before they are
        // recycled below.
        cancelNotificate();
        unRegistNotificationEventReceiver();
        if (mBitmaps != null) {
            // Empties the cache from the end, with the count fixed at the start of the loop,
            // recycling each removed bitmap.
            for (int i = 0, size = mBitmaps.size(); i < size; i++) {
                mBitmaps.remove(mBitmaps.size() - 1).recycle();
            }
        }
    }

    /* 注册进行通知栏点击事件的监听 */
    private void registNotificationEventReceiver() {
        // A new receiver object each time; clearing isUnregister lets the next unregister call
        // remove it.
        mNotificationEventReceiver = new NotificationEventReceiver();
        IntentFilter intentFilter = new IntentFilter(NotificationEventReceiver.FILTER_ACTION);
        mContext.registerReceiver(mNotificationEventReceiver, intentFilter);
        isUnregister = false;
    }

    private void unRegistNotificationEventReceiver() {
        if (!isUnregister && mNotificationEventReceiver != null) {
            mContext.unregisterReceiver(mNotificationEventReceiver);
            isUnregister = true;
        }
    }

    /* 通知栏点击事件监听接口 */
    public interface NotificationEventListener {
        /**
         * Implemented by the player and called from onReceive, which for a receiver registered
         * this way runs on the main thread.
         */
        public void onEventPrev();

        public void onEventNext();

        public void onEventPlayOrPause();

        public void onEventCancel();
    }

    /* 通知点击接收内部类,用于接收点击事件，并发送onEvent消息给监听者 */
    class NotificationEventReceiver extends BroadcastReceiver {
        /**
         * All four buttons send FILTER_ACTION, and EVENT_EXTRA_NAME carries one of these EVENT_
         * codes, the same ones registClickListener puts in.
         */
        public static final String EVENT_EXTRA_NAME = "event";
        public static final int EVENT_PLAY_PAUSE = 1;
        public static final int EVENT_NEXT = 2;
        public static final int EVENT_PRE = 3;
        public static final int EVENT_CANCEL = 4;
        public static final String FILTER_ACTION = "com.playService.nitify.event.receiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first tap after a send clears the flag, so further taps are ignored until the
            // next send, normal or ended, sets it again; an intent without the extra reads as 0
            // and matches no case.
            if (mIsCanReceive) {
                mIsCanReceive = false;
                int event = intent.getIntExtra(EVENT_EXTRA_NAME, 0);
                Log.d("PlayerNotifyManager", event + "  " + mIsCanReceive);
                switch (event) {
                    case EVENT_NEXT: {
                        if (mListener != null) {
                            mListener.onEventNext();
                        }
                        break;
                    }
                    case EVENT_PRE: {
                        if (mListener != null) {
                            mListener.onEventPrev();
                        }
                        break;
                    }
                    case EVENT_PLAY_PAUSE: {
                        if (mListener != null) {
                            mListener.onEventPlayOrPause();
                        }
                        break;
                    }
                    case EVENT_CANCEL: {
                        if (mListener != null) {
                            mListener.onEventCancel();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
