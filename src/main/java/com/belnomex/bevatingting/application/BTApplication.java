/*
 * Holds process-wide state for the app. onCreate builds the download manager and five database
 * connectors, sets up the image loader with a disk cache, installs the crash handler, wires the
 * push message, click and registration handlers, then starts the MpdManage connection and passes
 * this object, which implements MPDAsyncHelper.ConnectionListener. Other code reaches these
 * objects through static getters, which return null until onCreate has run, and reads or writes
 * the public static fields as shared flags. Network requests go through one lazily built Volley
 * queue, with tags used for group cancellation. initSharedPreferences copies the values of a
 * UrlConfigBean into SharedPreferencesUtils.
 */
package com.belnomex.bevatingting.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.UrlConfigBean;
import com.belnomex.bevatingting.db.DefaultPlaylistDatabaseConnector;
import com.belnomex.bevatingting.db.FavAlbumListDatabaseConnector;
import com.belnomex.bevatingting.db.FavPlaylistDatabaseConnector;
import com.belnomex.bevatingting.db.RecentPlaylistDatabaseConnector;
import com.belnomex.bevatingting.db.SearchRecordDatabaseConnector;
import com.belnomex.bevatingting.downloadmanager.DownloadManager;
import com.belnomex.bevatingting.function.BevabbPlayListManage;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.notification.PlayerNotificationManager;
import com.belnomex.bevatingting.utils.DeviceInfoUtil;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sdk.bevatt.beva.mpdroid.helpers.MPDAsyncHelper;
import com.sdk.bevatt.beva.mpdroid.manage.GetBevabbPlayListsListener;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.torletor.SocialShareManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 所有应用、全局性数据持有类，方便管理应用中的所有数据内容
 */
public class BTApplication extends Application implements MPDAsyncHelper.ConnectionListener {

	/** 应用显示名称 **/
	public static String mAppName = "tingting";
	private static RecentPlaylistDatabaseConnector mRecentConnector;// 最近收听数据库
	private static DownloadManager mDownloadManager;// 下载管理器
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	private PushAgent mPushAgent;
	/** 应用上下文 **/
	private static Context mApplicationContext;

	/**
	 * Set in onCreate, so getInstance returns null if it is called before the application object
	 * is created.
	 */
	private static BTApplication instance;
	private static FavPlaylistDatabaseConnector mFavPlaylistConnector;// 我喜欢的
	private static SearchRecordDatabaseConnector mSearchRecordConnector;// 搜索记录
	private static FavAlbumListDatabaseConnector mFavAlbumConnector;// 收藏专辑列表
	private static DefaultPlaylistDatabaseConnector mDefaultConnector;// 默认播放列表

	/**
	 * Filled by setLeftDownCorner. getLeftDownCorner hands out this same array, so a caller that
	 * writes into the returned array changes it for every other reader.
	 */
	public static int[] leftDowncorner = new int[4];//left bottom corner
	public static boolean isExitChat = false;
	/**
	 * Stays null until the first getRequestQueue call, and cancelPendingRequests relies on that to
	 * skip cancelling when nothing was ever queued.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Used both as the log tag and as the default request tag in addToRequestQueue.
	 */
	private final String TAG = "application";
	public static int mIndex;
	public static boolean isDebug = false;
	/**
	 * 扫描到的蓝牙设备
	 */
	public static List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	/**
	 * 已绑定的蓝牙设备
	 */
	public static BluetoothDevice remoteDevice = null;
	/**
	 * 是否正在同步播放列表
	 */
	public static boolean isSynPlist = false;
	/**
	 * 设备是否无响应
	 */
	public static boolean isNoResponse = false;
	public static int max;
	/**
	 * 默认播放列表id 
	 */
	public static int bevabbPlistId = -1;
	public static int mSeekTo;
	/**
	 * 是否是第一次播放歌曲
	 */
	public static boolean isFirstPlay;
	public static int reConnectCount;
	/**
	 * 是否展示wifi 配置的 dialog
	 */
	public static boolean isShowWifiVer = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取app全局应用上下文
		mApplicationContext = getApplicationContext();
		instance = this;
		// init download manager
		mDownloadManager = new DownloadManager(mApplicationContext);
		// init default list database
		mDefaultConnector = new DefaultPlaylistDatabaseConnector(
				mApplicationContext);
		// init fav list database
		mFavPlaylistConnector = new FavPlaylistDatabaseConnector(
				mApplicationContext);
		// init recent database
		mRecentConnector = new RecentPlaylistDatabaseConnector(
				mApplicationContext);
		// init album fav database
		mFavAlbumConnector = new FavAlbumListDatabaseConnector(
				mApplicationContext);
		// init search record database
		mSearchRecordConnector = new SearchRecordDatabaseConnector(
				mApplicationContext);
		// Cleared at each start. connectionSucceeded sets it back to true once the MPD link is up.
		SharedPreferencesUtils.setReConnect(false);
		
		// image cache
		File cacheDir = getImageCacheDir();
		// Creates the whole directory tree when absent, so the unlimited disc cache built below
		// has a place to write.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. For example, a 480x800
		// image takes about 768 KB instead of 1.5 MB, at the cost of alpha.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Decoded images are capped at 480x800. Five loader threads run below normal priority, and
		// LIFO order loads the most recently requested image first. The weak memory cache lets the
		// garbage collector reclaim bitmaps under pressure.
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 50, null)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache()).discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(displayOptions).build();
		// The loader must be initialised here before any screen calls getImageLoader to display an
		// image.
		ImageLoader.getInstance().init(conf);
		// 异常捕获
		setupCrashHandler();

		// 推送相关初始化
		mPushAgent = PushAgent.getInstance(this);
		// 开启debug模式
		mPushAgent.setDebugMode(true);
		// 开启推送服务
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(this);
		LogUtil.d("wl", "device_token2222:" + device_token);
		/**
		 * 该Handler是在BroadcastReceiver中被调用，故
		 * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
		 * */
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The toast and the click tracking are posted to the main looper so they run on
				// the UI thread whatever thread delivered the message.
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						UTrack.getInstance(getApplicationContext())
								.trackMsgClick(msg);
						TipToast.makeText(context, msg.custom,
								Toast.LENGTH_LONG).show();
						LogUtil.d("wl", "消息推送内容：" + msg.custom);
					}
				});

			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Only builder_id 1 gets the custom RemoteViews layout with title, text and both
				// icons. Any other id falls through to the library's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					RemoteViews myNotificationView = new RemoteViews(
							context.getPackageName(),
							R.layout.umeng_notification_view);
					myNotificationView.setTextViewText(
							R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text,
							msg.text);
					myNotificationView.setImageViewBitmap(
							R.id.notification_large_icon,
							getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(
							R.id.notification_small_icon,
							getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					// Auto-cancel removes the notification from the shade once the user taps it.
					builder.setAutoCancel(true);

					Notification mNotification = builder.build();
					mNotification.contentView = myNotificationView;
					return mNotification;
				default:
					// 默认为0，若填写的builder_id并不存在，也使用默认。
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		/**
		 * 该Handler是在IntentService中被调用，故
		 * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
				// application context, not from an activity.
				Intent intent = new Intent(BTApplication.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		};
		// 使用自定义的NotificationHandler
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		mRegisterCallback = new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				// Registration and unregistration send the same action with no extras, so a
				// receiver cannot tell from the intent alone which one happened.
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				BTApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);
		mUnregisterCallback = new IUmengUnregisterCallback() {
			@Override
			public void onUnregistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				BTApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);
		//初始化mpd
		 MpdManage.getInstance(this).initMpd(this);
		// 获取 mac 地址
		 String mac = DeviceInfoUtil.getUniqueCode();
		 LogUtil.d("wl", "---mac地址----" + mac);
		 //初始化三方平台配置
		 SocialShareManager.initSocialPlatformConfigs();
	}


	private void setupCrashHandler() {
		// Replaces the process-wide default uncaught-exception handler with one that ends the
		// process.
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(new CrashHandler.ExceptionHandler() {

			@Override
			public boolean handleException(Throwable tr) {
				tr.printStackTrace();
				// 移除播放通知后结束进程
				PlayerNotificationManager.getInstance().cancel();
				Process.killProcess(Process.myPid());
				System.exit(1);
				// Returning true would tell CrashHandler not to call the previous default handler,
				// but the two calls above end the process before this line matters.
				return true;
			}
		});
	}

	public static File getImageCacheDir() {
		// The path is relative to the app's own cache directory. It needs mApplicationContext, so
		// it only works after onCreate has assigned it.
		File cacheDir = StorageUtils.getOwnCacheDirectory(mApplicationContext, "beva/tingting/image_cache");
		return cacheDir;
	}
	
	public static DefaultPlaylistDatabaseConnector getDefaultPlaylistDatabaseConnector(){
		return mDefaultConnector;
	}
	
	public static FavPlaylistDatabaseConnector getFavPlaylistDatabaseConnector(){
		return mFavPlaylistConnector;
	}
	
	public static RecentPlaylistDatabaseConnector getRecentPlaylistDatabaseConnector(){
		return mRecentConnector;
	}
	
	public static SearchRecordDatabaseConnector getSearchRecordDatabaseConnector(){
		return mSearchRecordConnector;
	}
	public static FavAlbumListDatabaseConnector getFavAlbumConnector() {
		return mFavAlbumConnector;
	}
	public static Context getContext() {
		return mApplicationContext;
	}

	public static BTApplication getInstance(){
		return instance;
	}

	public static DownloadManager getDownloadManager(){
		return mDownloadManager;
	}
	
	public static ImageLoader getImageLoader(){
		return ImageLoader.getInstance();
	}

	public static void setLeftDownCorner(int[] loacation){
		// Copies as many entries as the input has. With an input of length 2, only slots 0 and 1
		// change and slots 2 and 3 keep their old values. An input longer than 4 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < loacation.length; i++) {
			leftDowncorner[i] = loacation[i];
		}
	}

	public static int[] getLeftDownCorner() {
		return leftDowncorner;
	}
	
	@Override
	public void onTerminate() {
		Log.i(TAG, "onTerminate");
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		Log.i(TAG, "onLowMemory");
		super.onLowMemory();
		// On low memory the player notification is taken down.
		PlayerNotificationManager.getInstance().cancel();
	}
	
	public RequestQueue getRequestQueue() {
		// Built once on first use and reused for every later request.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to "application". With that tag, such requests can be
		// cancelled together with those added by the one-argument overload.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Every request added this way carries the "application" tag.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// A null queue means no request was ever added, so there is nothing to cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public void initSharedPreferences(UrlConfigBean config) {
		// Each setter stores one field of the config bean. Calling this again overwrites the
		// stored values with those of the new bean.
		SharedPreferencesUtils.setyl_vip_orderUrl(config.getYl_vip_order());
		SharedPreferencesUtils.setAlbum_goodsUrl(config.getAlbum_goods());
		SharedPreferencesUtils.setActive_vip_codeUrl(config.getActive_vip_code());
		SharedPreferencesUtils.setLt_catrecmdUrl(config.getLt_catrecmd());
		SharedPreferencesUtils.setLt_homeUrl(config.getLt_home());
		SharedPreferencesUtils.setAlbum_orderUrl(config.getAlbum_order());
		SharedPreferencesUtils.setLoginUrl(config.getLogin());
		SharedPreferencesUtils.setLt_album_subUrl(config.getLt_album_sub());
		SharedPreferencesUtils.setAlipay_vip_notifyUrl(config.getAlipay_vip_notify());
		SharedPreferencesUtils.setHfb_vip_orderUrl(config.getHfb_vip_order());
		SharedPreferencesUtils.setLt_albumUrl(config.getLt_album());
		SharedPreferencesUtils.setLt_splashUrl(config.getLt_splash());
		SharedPreferencesUtils.setAlbum_paidUrl(config.getAlbum_paid());
		SharedPreferencesUtils.setYl_vip_menuUrl(config.getYl_vip_menu());
		SharedPreferencesUtils.setReset_passUrl(config.getReset_pass());
		SharedPreferencesUtils.setPass_smsUrl(config.getPass_sms());
		SharedPreferencesUtils.setUser_infoUrl(config.getUser_info());
		SharedPreferencesUtils.setWx_vip_orderUrl(config.getWx_vip_order());
		SharedPreferencesUtils.setLt_videoUrl(config.getLt_video());
		SharedPreferencesUtils.setAlipay_vip_orderUrl(config.getAlipay_vip_order());
		SharedPreferencesUtils.setLogin_qqUrl(config.getLogin_qq());
		SharedPreferencesUtils.setSignup_smsUrl(config.getSignup_sms());
		SharedPreferencesUtils.setRefresh_vipUrl(config.getRefresh_vip());
		SharedPreferencesUtils.setSignupUrl(config.getSignup());
		SharedPreferencesUtils.setHfb_vip_menuUrl(config.getHfb_vip_menu());
		SharedPreferencesUtils.setLt_searchUrl(config.getLt_search());
		SharedPreferencesUtils.setYl_vip_checkUrl(config.getYl_vip_check());
		SharedPreferencesUtils.setLt_filterUrl(config.getLt_filter());
		SharedPreferencesUtils.setLogin_wbUrl(config.getLogin_wb());
		SharedPreferencesUtils.setAlbum_order_payUrl(config.getAlbum_order_pay());
		SharedPreferencesUtils.setWx_vip_notifyUrl(config.getWx_vip_notify());
		SharedPreferencesUtils.setLt_categoryUrl(config.getLt_category());
		SharedPreferencesUtils.setUser_passUrl(config.getUser_pass());
		SharedPreferencesUtils.setLt_keywordUrl(config.getLt_keyword());
		SharedPreferencesUtils.setVip_orderUrl(config.getVip_order());
		SharedPreferencesUtils.setVip_menuUrl(config.getVip_menu());
		SharedPreferencesUtils.setVip_reportUrl(config.getVip_report());
		SharedPreferencesUtils.setLt_xiaodianUrl(config.getLt_xiaodian());
		// The same value as the previous line is stored under a second setter.
		SharedPreferencesUtils.setBevaShopUrl(config.getLt_xiaodian());
		SharedPreferencesUtils.setHash(config.getHash());
		SharedPreferencesUtils.setAlbumPaidVersion(config.getVersion());
		SharedPreferencesUtils.setLt_updateUrl(config.getLt_update());
		SharedPreferencesUtils.setVideo_shareUrl(config.getVideo_share());
		SharedPreferencesUtils.setLt_aboutUrl(config.getLt_about());
	}

	@Override
	public void connectionFailed(String message) {
		LogUtil.d("wl", "mpd连接失败");
		// Marks the device as unresponsive. Only connectionSucceeded clears this flag again.
		isNoResponse = true;
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void connectionSucceeded(String message) {
		LogUtil.d("wl", "mpd连接成功");
		//保存连接成功的ip
		BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
		// Only a device of type 10 has its IP saved as "server" in the "bevabb_mpd" preferences.
		// Other types leave any earlier saved value untouched.
		if(device.getType() == 10){
			SharedPreferences sp = getApplicationContext().getSharedPreferences("bevabb_mpd", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("server", device.getIp());
			// commit writes synchronously, so the saved server is on disk before the steps below
			// run.
			editor.commit();// 调用commit方法
		}
		isNoResponse = false;
		// Broadcasts the pause action once the connection is established.
		sendBroadcast(new Intent("com.belnomex.bevatingting.mediaplayer.pause.action"));
		// Records that a connection has succeeded. onCreate resets this flag at the next start.
		SharedPreferencesUtils.setReConnect(true);
		//查询播放列表
		final BevabbPlayListManage manage = new BevabbPlayListManage();
		// The playlist query runs on a new thread so it does not block the thread delivering the
		// callback. Both listener methods are empty, so the result and any error are dropped here.
		new Thread(){
			@Override
			public void run() {
				super.run();
				manage.getBevabbNewPlaylist(BTApplication.this, new GetBevabbPlayListsListener() {
					@Override
					public void onSuccess(Object r) {
					}
					
					@Override
					public void onError(String msg) {
						
					}
				});
			}
		}.start();
	}
}
