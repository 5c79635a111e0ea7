/*
 * Runs the home screen: it binds the playback service, switches the bottom-bar pages through a
 * HomeCtrl2 controller, and spins the middle bottom-bar icon while anything is playing. The
 * PlayerEngine binder arrives later in connection.onServiceConnected, which restores the saved
 * playlist selection and registers mPlayerEngineListener, whose callbacks start or clear the
 * rotation. A connected MPD device is polled in onResume and its current track is added to the
 * recent playlist. Alarm, Wi-Fi-setting and connectivity receivers are registered one second after
 * start through mHandler. Phone calls pause playback. onDestroy unregisters everything, saves the
 * selected index and ends the process.
 */
package com.belnomex.bevatingting.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.bean.SonglistJson;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.bluetoothsdk.IBluetoothProxyServiceCallback;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.consts.Constant;
import com.belnomex.bevatingting.controller.HomeCtrl2;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.db.BevaDeviceDao;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.db.ChatGroupDao;
import com.belnomex.bevatingting.db.ChatMessageDao;
import com.belnomex.bevatingting.db.LastPlayListDao;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.JsonUtil;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Playlist;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.playbackengine.PlaybackLocalModeListener;
import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.playbackengine.PlayerEngineListener;
import com.belnomex.bevatingting.service.PlayService;
import com.belnomex.bevatingting.utils.DeviceInfoManager;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetworkStateUtil;
import com.belnomex.bevatingting.utils.SDCardUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.view.NetworkChooseWindow;
import com.belnomex.bevatingting.view.TipToast;
import com.google.gson.JsonObject;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.manage.UpdateTrackInfoListener;
import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**正在播放*/
    public static final int PLAYING = 1000;
	/**暂停播放*/
    public static final int PAUSE = 1001;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mParentLayout;
    private View mVTitleLeft;
    private View mVTitleRight;
    private TextView mTvRightTextBtn;
	private View mVBtnRecommend;
	private View mVBtnMyEarlyLearn;
	private View mVBtnBevaBaby;
	private View mVBtnVoiceChat;
	private View mVBtnMyAlbum;

	private ImageView mIvBtnRecommend;
	private ImageView mIvBtnMyEarlyLearn;
	private ImageView mIvBtnVoiceChat;
	private ImageView mIvBtnMyAlbum;
	private ImageView mIvMsgTip;

	private ImageView mIvBottomBarBeva;
    /**
     * Rotation shown on mIvBottomBarBeva while playback runs; callers test getAnimation() for null
     * so that a running rotation is not restarted.
     */
    private Animation mRotateAnim;

    private RelativeLayout mRlytGuide;
    private View mVGuideBtn;
    /**
     * Index of the next guide page to show. adjustWidgetSize shows page 0 and moves it to 1, each
     * tap in onGuideClick shows pages 1 and 2, and the tap after that (index 3) hides the overlay.
     */
    private int guideIndex = 0;
    /**
     * Parallel arrays indexed by guideIndex: background image and highlight-button image for each
     * of the three guide pages.
     */
    private final int[] guideBgIds = new int[]{R.mipmap.bg_guide_search, R.mipmap.bg_guide_navbar, R.mipmap.bg_guide_playlist};
    private final int[] guideBtnIds = new int[]{R.mipmap.ic_guide_search, R.mipmap.ic_guide_navbar, R.mipmap.ic_guide_playlist};
    /**
     * Assigned through setController or created in onStart; onClick and initWidget use it without
     * a null check.
     */
    private HomeCtrl2 mController;
	private Playlist mPlaylist;
	private ChatMessageReceiver chatMessageReceiver;
	
	/**
	 * Stays null from activity creation until onServiceConnected, so methods that can run earlier
	 * check it first.
	 */
	private PlayerEngine mPlayBinder=null;
	
	public static void startSelf(Context context){
		Intent intent=new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void setContentView() {
		// The update configuration is read before the layout is inflated, so the forced-update
		// dialog listener is installed as early as possible.
		prepare4UmengUpdate();
		setContentView(R.layout.activity_home);
		tm = (TelephonyManager) HomeActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
		// phonelistener is a field initialised at construction, so it already exists when it is
		// registered here; call-state changes then reach its onCallStateChanged.
		tm.listen(phonelistener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// The three receivers are registered one second later by the MSG_REGISTERBROADCAST case of
		// mHandler, not during creation.
		mHandler.sendEmptyMessageDelayed(MSG_REGISTERBROADCAST, 1000);
		LogUtil.d("wl", "1111111111111111111111");
		//启动服务并且绑定服务
		Intent bindIntent = new Intent(this, PlayService.class);
		// BIND_AUTO_CREATE starts PlayService if it is not running; the binder is delivered
		// asynchronously, so mPlayBinder is still null when this method returns.
		boolean isOk= bindService(bindIntent, connection, BIND_AUTO_CREATE);
		LogUtil.d("wl", "2222222222222222222222---" + isOk);
		if (SharedPreferencesUtils.isAlarm()) {
			// The timer limit is the stored alarm value multiplied by Constant.TIME_RATIO; with no
			// alarm set LIMIT_TIME keeps its default of 0.
			LIMIT_TIME=SharedPreferencesUtils.getAlarm()*Constant.TIME_RATIO;
		}
		List<String> paths=SDCardUtils.getPaths(this);
		// A save path is chosen only when no custom path is stored yet; with an empty path list
		// nothing is written.
		if (TextUtils.isEmpty(SharedPreferencesUtils.getCustomSavePath())) {
			if (paths.size()>1) {
				// The first path containing the package name wins and stops the loop. Each
				// iteration before a match writes paths.get(0), so if no path matches, the first
				// path remains. Example: with paths [external root, external app-data dir
				// containing the package name] the second one is stored.
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i)!=null&&paths.get(i).contains(DeviceInfoManager.getPackageName(BTApplication.getContext()))) {
						SharedPreferencesUtils.setTempSavePath(paths.get(i));
						SharedPreferencesUtils.setCustomSavePath(paths.get(i));
						break;
					}
					SharedPreferencesUtils.setTempSavePath(paths.get(0));
					SharedPreferencesUtils.setCustomSavePath(paths.get(0));
				}
			}else if (paths.size()>0) {
				SharedPreferencesUtils.setTempSavePath(paths.get(0));
				SharedPreferencesUtils.setCustomSavePath(paths.get(0));
			}
		}else{
			// When a custom path already exists and exactly one storage path is found, only the
			// temporary path is reset to it; the custom path is kept.
			if (paths.size()==1) {
				SharedPreferencesUtils.setTempSavePath(paths.get(0));
			}
			
		}

	}
    @Override
    public void onResume() {
    	// The unread badge is recomputed from the database on every resume; ChatMessageReceiver
    	// only turns it on between resumes.
    	super.onResume();
		ChatMessageDao dao = new ChatMessageDao(getApplicationContext());
		int num = dao.findUnReadChatMsgNum();
		if (num > 0) {
			mIvMsgTip.setVisibility(View.VISIBLE);
		} else {
			mIvMsgTip.setVisibility(View.GONE);
		}

		//注册播放引擎的监听
		if (mPlayBinder!=null) {
			mPlayBinder.setPlayBackEngineListener2(mPlayerEngineListener);
			//不是第一次加载界面时，则进行判断
			if (mPlayBinder.isPlaying()&&mIvBottomBarBeva.getAnimation()==null) {
				mIvBottomBarBeva.startAnimation(mRotateAnim);
			}else if (!mPlayBinder.isPlaying()) {
				mIvBottomBarBeva.clearAnimation();
			}
		}
		/**对mpd播放的判断*/
		if (MpdManage.getInstance(this.getApplication()).oMPDAsyncHelper.oMPD.isConnected()
				&&!BTApplication.isNoResponse) {
			// mMpdPlaying and mMpdPlayingTrack are inherited from BaseFragmentActivity; a playing
			// MPD track is recorded as recently played each time the activity resumes.
			if(mMpdPlaying && mMpdPlayingTrack != null){
				BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(mMpdPlayingTrack);
				mIvBottomBarBeva.startAnimation(mRotateAnim);
			}else{
				mIvBottomBarBeva.clearAnimation();
			}
			// Requests fresh status from the device; the listener below may run after onResume has
			// returned.
			MpdManage.getInstance(this.getApplication()).updateTrackInfo(new UpdateTrackInfoListener() {
				@Override
				public void onSuccess(MPDStatus status,Music music) {
					// A null status falls back to the cached currentMpdStatus and the callback
					// returns if that is null too; a non-null status replaces the cache.
					if (status==null) {
						status	= MpdManage.getInstance(getApplication()).getApplicationState().currentMpdStatus;
						if (status == null) {
							return;							
						}
					}else{
						MpdManage.getInstance(getApplication()).getApplicationState().currentMpdStatus=status;
					}
					if (status.getState()!=null) {
						// Only the state string "play" counts as playing; any other non-null
						// state, such as a pause or stop, sets isPlaying false and posts message
						// 101.
						if (status.getState().equals("play")) {
							isPlaying=true;	
						}else{
							isPlaying=false;
						}
						if (isPlaying) {
							// Without a current Music object or with an empty device playlist the
							// callback returns before posting, leaving the icon unchanged.
							if (music==null||status.getPlaylistLength()==0) { 
								return;
							}
							// The full path is used as the lookup key when present; otherwise the
							// Music object's string form is appended to the empty name.
							String name="";
							if (music.getFullpath()!=null&&!music.getFullpath().equals("")) {
								name=music.getFullpath();
							}else{
								name+=music;
							}
							// Streams are matched by their URL in BevabbCorrespondingDao, local
							// files by an id cut out of the path below; a track not found is
							// simply not recorded.
							if (music.isStream()) {
								LogUtil.d("wl", "云端播放--"+name);
								BevabbCorrespondingDao dao = new BevabbCorrespondingDao(HomeActivity.this);
								BevaTrack track=dao.getTrackByUrl(name);
								if (track!=null) {
									track.getName();
									BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(track);
								}							
							}else{
								// Local paths are turned into a track id by dropping the first
								// character and the extension, e.g. "/12345.mp3" gives "12345"; a
								// path without a '.' after its first character only loses the first.
								int lastDotPos=name.lastIndexOf(".");
								name=lastDotPos > 0 ? name.substring(1, lastDotPos) : name.substring(Math.min(1, name.length()));
								LogUtil.d("wl", "-----根据id获取单曲信息-----"+name);
								BevabbCorrespondingDao dao = new BevabbCorrespondingDao(HomeActivity.this);
								BevaTrack track=dao.getTrackById(name);
								if (track!=null) {
									track.getName();
									BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(track);
								}	
							}
							// Icon changes go through mHandler, which was created on the
							// activity's thread, instead of touching the view directly from this
							// callback.
							mHandler.sendEmptyMessage(100);
						}else{
							mHandler.sendEmptyMessage(101);
						}
					}
					LogUtil.d("wl", "-----故事机是否正在播放--------"+isPlaying);
				}
				@Override
				public void onError(String string) {}
			});
		}
	}
    @Override
	protected void findViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.dlyt_home_root);
        mParentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        mVTitleLeft = findViewById(R.id.rlyt_homeTitle_leftBtn);
        mVTitleRight = findViewById(R.id.rlyt_homeTitle_rightBtn);
        mTvRightTextBtn = (TextView) findViewById(R.id.tv_homeTitle_rightTextBtn);
        mVBtnRecommend = findViewById(R.id.llyt_bottomBar_Recommend);
        mVBtnMyEarlyLearn = findViewById(R.id.llyt_bottomBar_myEarlyLearn);
        mVBtnBevaBaby = findViewById(R.id.llyt_bottomBar_bevaBaby);
        mVBtnVoiceChat = findViewById(R.id.llyt_bottomBar_voiceChat);
        mVBtnMyAlbum = findViewById(R.id.llyt_bottomBar_myAlbum);
        mIvBtnRecommend = (ImageView) findViewById(R.id.iv_bottomBar_recommend);
        mIvBtnMyEarlyLearn = (ImageView) findViewById(R.id.iv_bottomBar_myEarlyLearn);
        mIvBtnVoiceChat = (ImageView) findViewById(R.id.iv_bottomBar_voiceChat);
        mIvBtnMyAlbum = (ImageView) findViewById(R.id.iv_bottomBar_myAlbum);
        // The middle bottom-bar image, used both as the player button icon and as the rotating
        // playback indicator.
        mIvBottomBarBeva = (ImageView) findViewById(R.id.iv_bottomBar_bevaBaby);
		mIvMsgTip = (ImageView) findViewById(R.id.iv_msg_tip);
		mRlytGuide = (RelativeLayout) findViewById(R.id.rlyt_home_guide);
		mVGuideBtn = findViewById(R.id.v_home_guide_btn);
	}
    
    public void showRightTextBtn() {
    	mTvRightTextBtn.setVisibility(View.VISIBLE);
    }
    
    public void hideRightTextBtn() {
    	mTvRightTextBtn.setVisibility(View.GONE);
    }

	@Override
	protected void initWidget() {
		// The window width stored here is what onGuideClick later divides by five to place the
		// guide button over a bottom-bar item.
		Constants.initWindowSize(this);/*获取窗体大小*/
        mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.picrotate);
		// A linear interpolator keeps the rotation at constant speed, so repeated cycles do not
		// visibly slow down and speed up.
		mRotateAnim.setInterpolator(new LinearInterpolator());
		mVTitleRight.setOnClickListener(this);
		mVTitleLeft.setOnClickListener(this);
		mTvRightTextBtn.setOnClickListener(this);
		mVBtnRecommend.setOnClickListener(this);
		mVBtnMyEarlyLearn.setOnClickListener(this);
		mVBtnBevaBaby.setOnClickListener(this);
		mVBtnVoiceChat.setOnClickListener(this);
		mVBtnMyAlbum.setOnClickListener(this);
		// The new controller is not stored here; mController is used on the next line, so it must
		// have been set by then through setController.
		if (mController==null) {
			new HomeCtrl2(this);
		}
		mController.showHomeRecFrag();
		mController.initHomeNavMenu();
	}
    
	public void setController(BaseFragmentActivityController controller) {
		// The cast means only a HomeCtrl2 may be passed; any other controller type throws
		// ClassCastException.
		mController = (HomeCtrl2) controller;
	}

	@Override
	protected void adjustWidgetSize() {
   	 	// isFirstInit clears its flag as it reads it, so the guide overlay is shown only on the
   	 	// very first home-screen start.
   	 	boolean isFirstInit = isFirstInit();
		if (isFirstInit) {
			guideIndex = 0;
			// 48 dp converted to pixels for the current density, e.g. 144 px on a density of 3.0.
			int dimen48 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimen48, dimen48);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mVGuideBtn.setLayoutParams(params);
			mRlytGuide.setBackgroundResource(guideBgIds[guideIndex]);
			mVGuideBtn.setBackgroundResource(guideBtnIds[guideIndex]);
			mRlytGuide.setVisibility(View.VISIBLE);
			mRlytGuide.setOnClickListener(this);
			// Advanced to 1 so the first tap on the overlay shows the second guide page.
			guideIndex++;
		}
	}
	
	/**
	 * 判断首页是否第一次初始化
	 * @return
	 */
	private boolean isFirstInit() {
		// Reads and clears a flag in one call: the first call returns true and commits false at
		// once, so every later call, even in the same session, returns false.
		SharedPreferences appPref = BTApplication.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
		boolean isHomePageFirstInit = appPref.getBoolean("isHomePageFirstInit", true);
		if (isHomePageFirstInit) {
			appPref.edit().putBoolean("isHomePageFirstInit", false).commit();
		}
		return isHomePageFirstInit;
	}
	
	/**
	 * 更新应用前的配置
	 */
	private void prepare4UmengUpdate() {
		OnlineConfigAgent.getInstance().setDebugMode(true);
		MobclickAgent.updateOnlineConfig(BTApplication.getInstance());
		// The online parameter holds version/mode pairs, e.g. "1.2.0,F,1.3.0,N"; a matching
		// version followed by "F" makes the update mandatory.
		String update_mode = MobclickAgent.getConfigParams(BTApplication.getInstance(), "upgrade_mode");
		LogUtil.d("wl", "---------prepare4UmengUpdate-------"+update_mode);
		/**格式为 ： 版本号,更新方式,版本号,更新方式...  F表示强制更新**/
		if (!TextUtils.isEmpty(update_mode)) {
			String[] mUpdateModeArray = update_mode.split(","); 
			UmengUpdateAgent.setUpdateOnlyWifi(false); // 任何网络下都检查更新
			// The update check starts whenever the parameter is non-empty, whether or not the
			// current version appears in it.
			UmengUpdateAgent.update(this);
			String curr_version_name = null;
			try {
				curr_version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();	
			}
			// Steps by two so i always points at a version and i + 1 at its mode; the loop stops
			// at the first matching version.
			for (int i = 0; i < mUpdateModeArray.length; i += 2) {
				if (curr_version_name.equals(mUpdateModeArray[i])) {
					// 判断当前版本号，并且如果是强制更新的话，用户不更新无法使用app。
					if ("F".equals(mUpdateModeArray[i + 1])) {
						UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
							@Override
							public void onClick(int status) {
								// Status 5 lets the update proceed; any other button shows a
								// notice and finishes the activity, so the app cannot be used
								// without updating.
								switch (status) {
								case 5: // 用户选择更新
									break;
								default:
									TipToast.makeText(BTApplication.getInstance(), "非常抱歉，您需要更新应用才能继续使用", Toast.LENGTH_LONG).show();
									finish();
									break;
								}

							}
						});
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Time of the last back press that showed the exit hint; a second press within 2000 ms exits.
	 * Example: a press at 10000 ms shows the hint, one at 11500 ms exits, one at 12500 ms would
	 * show the hint again.
	 */
	private long mBackClickTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - mBackClickTime > 2000) {
				mBackClickTime = currentTime;
				TipToast.makeText(HomeActivity.this, "再按一次返回键，退出应用", Toast.LENGTH_SHORT).show();
			} else {
				//记录当前播放歌曲下标和进度
				if (mPlayBinder!=null&&mPlayBinder.getPlaylist()!=null) {
					com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.setReConnect(false);
					com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.saveLastSong(BTApplication.mIndex,BTApplication.mSeekTo,BTApplication.max);
					LogUtil.d("wl", "记录当前播放歌曲下标:"+BTApplication.mIndex+"----播放进度："+BTApplication.mSeekTo);
					LastPlayListDao dao =new LastPlayListDao(HomeActivity.this);
					// The stored last playlist is deleted first and then rewritten, so it always
					// mirrors the engine's current list.
					dao.deleteLastPlist();
					dao.addTrackToLastPlist(mPlayBinder.getPlaylist().getPlaylist());
				}	
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			// Returning true consumes every back press, so the activity never finishes through the
			// default back handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The label put in this map is sent with the statistics event at the end; clicks on the
		// guide or the early-learning tab send the event with an empty map.
		final HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.rlyt_home_guide:
			onGuideClick();
			break;
		case R.id.llyt_bottomBar_Recommend: // 推荐
			mController.showHomeRecFrag();
			map.put("performence", "底部导航_推荐");
			break;
		case R.id.llyt_bottomBar_myEarlyLearn: // 早教
			mController.showContentLibrary();
			break;
		case R.id.llyt_bottomBar_bevaBaby: // beva宝贝
				//播放器
			if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse) {
				mController.startPlayingActivity(false);
			}else if (mPlayBinder==null) {
				mController.startPlayingActivity(false);
			}else if (mPlayBinder.getPlaylist()!=null&&mPlayBinder.getPlaylist().size()>0) {
				mController.startPlayingActivity(true);
			}else{
				// An empty engine is refilled from the last saved playlist at the saved song
				// index; if none is saved, the bundled default list is used from its first track.
				LastPlayListDao dao = new LastPlayListDao(this);
				List<Track> tracks = dao.getLastPlist();
				LogUtil.d("wl", "------tracks-------"+tracks);
				Playlist playlist= new Playlist();
				if (tracks.size()>0) {
					playlist.addTracks(tracks);
					mPlayBinder.setPlaylist(playlist);
					mPlayBinder.setSecectedPosition(com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getLastSongIndex());
					LogUtil.d("wl", "--jumpTo----"+com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getLastSongIndex());
					mController.startPlayingActivity(3);
				}else{
					List<Track> defaultTracks = readRawFile();
					if (defaultTracks!=null&&defaultTracks.size()>0) {
						playlist.addTracks(defaultTracks);
						mPlayBinder.setPlaylist(playlist);
						mPlayBinder.jumpTo(0);
						mController.startPlayingActivity(true);
					}else{
						mController.startPlayingActivity(false);
					}	
				}
			}
			/*窗口的切换动画*/
			overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
			map.put("performence", "底部导航_播放器");	
			break;
		case R.id.llyt_bottomBar_voiceChat: // 聊天
			if (BTApplication.isShowWifiVer) {
				BTApplication.isExitChat = false;
				ChatGroupDao dao = new ChatGroupDao(HomeActivity.this);
				Map<String, Object> chatGroupMap = dao.getChatGroupAndChatUser();
				BevaDevice bevaDevice = com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getConnectedBevaDevice();
				// With a saved chat group, a connected device whose uid differs from the group's
				// dsn takes precedence; otherwise the group is opened with this user's id, or null
				// when no own user is stored.
				if (chatGroupMap != null && chatGroupMap.get("group") != null) {
					ChatGroupInfo chatGroupInfo = (ChatGroupInfo) chatGroupMap.get("group");
					ChatUserInfo chatUserInfo = (ChatUserInfo) chatGroupMap.get("mine");
					if (bevaDevice != null && !TextUtils.isEmpty(bevaDevice.getUid()) && !chatGroupInfo.getDsn().equals(bevaDevice.getUid())) {
						ChatActivity.startSelf(HomeActivity.this, bevaDevice.getUid(), null, 1);
					} else {
						ChatActivity.startSelf(HomeActivity.this, chatGroupInfo.getDsn(),
								chatUserInfo == null ? null : chatUserInfo.getUserId(), 1);
					}
				} else {
					// Without a saved group, only a connected device of type 10 with a uid opens a
					// chat directly; everything else shows the chat fragment.
					if (bevaDevice != null && bevaDevice.getType() == 10
							&& !TextUtils.isEmpty(bevaDevice.getUid())) {
						ChatActivity.startSelf(HomeActivity.this, bevaDevice.getUid(), null, 1);
					} else {
						mController.showChatFrag();
					}
				}
			} else {
				mController.showChatFrag();
			}
			map.put("performence", "底部导航_聊天");
			break;
		case R.id.llyt_bottomBar_myAlbum: // 我的歌单
			mController.showMyAlbumFrag();
			map.put("performence", "底部导航_我的歌单");
			break;
		case R.id.rlyt_homeTitle_leftBtn: // 打开侧边栏
			mDrawerLayout.openDrawer(Gravity.LEFT);
			map.put("performence", "标题栏_测导航");
			break;
		case R.id.rlyt_homeTitle_rightBtn:
			mController.startSearchActivity();
			map.put("performence", "标题栏_搜索");
			break;
		
		}
		StatisticsUtil.onEvent(this, "beva2_home_btn_event", map, StatisticsUtil.UMENG);
	}

	/**
	 * 点击引导层，切换到下一张引导图，最后一张后隐藏
	 */
	private void onGuideClick() {
		int dimen48 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = null;
		params = new RelativeLayout.LayoutParams(dimen48, dimen48);
		// The bottom bar has five equal items, so a fifth of the window width is one item's width.
		int itemWidth = Constants.WindowWidth / 5;
		switch (guideIndex) {
			// Page 2 puts the button at the top, on the left because no horizontal rule is added.
			case 1:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mVGuideBtn.setLayoutParams(params);
				mRlytGuide.setBackgroundResource(guideBgIds[guideIndex]);
				mVGuideBtn.setBackgroundResource(guideBtnIds[guideIndex]);
				break;
			case 2:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The right margin centres the 48 dp button over the rightmost bar item, e.g.
				// width 1080 gives itemWidth 216, and with dimen48 144 the margin is (216 - 144) /
				// 2 = 36; a narrower item gives 0.
				params.setMargins(0, 0, itemWidth > dimen48 ? ((itemWidth - dimen48) / 2) : 0, 0);
				mVGuideBtn.setLayoutParams(params);
				mRlytGuide.setBackgroundResource(guideBgIds[guideIndex]);
				mVGuideBtn.setBackgroundResource(guideBtnIds[guideIndex]);
				break;
			// Index 3 and any later value hide the overlay; guideIndex keeps growing, but the
			// hidden overlay receives no more clicks.
			case 0:
			default:
				mRlytGuide.setVisibility(View.GONE);
				break;
		}
		guideIndex++;
	}

	private void clearSelect() {
		mIvBtnRecommend.setImageResource(R.mipmap.ic_home_tab_home);
		mIvBtnMyEarlyLearn.setImageResource(R.mipmap.ic_home_tab_earlylearn);
		mIvBtnVoiceChat.setImageResource(R.mipmap.ic_home_tab_chat);
		mIvBtnMyAlbum.setImageResource(R.mipmap.ic_home_tab_myalbum);
	}
	
	public void changeSelectedItem(int position) {
		// All four tab icons are reset first, so at most one shows its selected image; position 2
		// (the middle player item) and unknown positions leave all of them unselected.
		clearSelect();
		switch (position) {
			case 0:
				mIvBtnRecommend.setImageResource(R.mipmap.ic_home_tab_home_selected);
				break;
			case 1:
				mIvBtnMyEarlyLearn.setImageResource(R.mipmap.ic_home_tab_earlylearn_selected);
				break;
			case 3:
				mIvBtnVoiceChat.setImageResource(R.mipmap.ic_home_tab_chat_selected);
				break;
			case 4:
				mIvBtnMyAlbum.setImageResource(R.mipmap.ic_home_tab_myalbum_selected);
				break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Covers starts where no controller has been created yet; the same instance is kept across
		// later starts.
		if (mController == null) {
			mController = new HomeCtrl2(this);
		}
		initBluetoothDeviceState();
		// The chat receiver is registered once and only unregistered in onDestroy, so it keeps
		// updating the badge while the activity is stopped.
		if (chatMessageReceiver == null) {
			chatMessageReceiver = new ChatMessageReceiver();
			IntentFilter intentFilter = new IntentFilter("com.belnomex.bevatingting.received.chatmsg.action");
			registerReceiver(chatMessageReceiver, intentFilter);
		}
	}
	
	private void initBluetoothDeviceState() {
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Nothing is recorded when there is no adapter or Bluetooth is off.
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			// When the audio proxy is already connected the current device is saved at once;
			// otherwise the proxy is started and the device is saved in the connection callback.
			if (BlueToothConectUtil.isServiceConnected()) {
				BluetoothDevice bluetoothDevice = BlueToothConectUtil.getConnectedDevice(this);
				if (bluetoothDevice != null) {
					BevaDevice bevaDevice = new BevaDevice();
					bevaDevice.setType(1);
					bevaDevice.setBluetoothName(bluetoothDevice.getName());
					bevaDevice.setBluetoothMacAddr(bluetoothDevice.getAddress());
					BevaDeviceDao bevaDeviceDao = new BevaDeviceDao(this);
					bevaDeviceDao.addOrUpdateDevice(bevaDevice);
					com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.saveConnectedBevaDevice(bevaDevice);
				}
			} else {
				BlueToothConectUtil.initAudioRemoteService(this, bluetoothAdapter,
						new IBluetoothProxyServiceCallback() {
							
							@Override
							public void onBluetoothProxyServiceDisConnected() {
								BevaDevice bd = com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.getConnectedBevaDevice();
								// On proxy loss the saved device is cleared only if it is a
								// Bluetooth one (type 1), so a saved device of another type
								// survives.
								if (bd.getType() == 1) {
									com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.saveConnectedBevaDevice(null);
								}	
							}
							
							@Override
							public void onBluetoothProxyServiceConnected() {
								BluetoothDevice bluetoothDevice = BlueToothConectUtil.getConnectedDevice(HomeActivity.this);
								if (bluetoothDevice != null) {
									BevaDevice bevaDevice = new BevaDevice();
									bevaDevice.setType(1);
									bevaDevice.setBluetoothName(bluetoothDevice.getName());
									bevaDevice.setBluetoothMacAddr(bluetoothDevice.getAddress());
									BevaDeviceDao bevaDeviceDao = new BevaDeviceDao(HomeActivity.this);
									bevaDeviceDao.addOrUpdateDevice(bevaDevice);
									com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.saveConnectedBevaDevice(bevaDevice);
								}
							}
						});
			}
		}
	}
	
	private void updateAfterServiceConnected() {
		// The selected index is the value onDestroy wrote to "PlaylistBackup" on the previous run;
		// -1 means nothing was selected.
		SharedPreferences sharedPreferences = getSharedPreferences("PlaylistBackup",
				MODE_PRIVATE);
		mSelectedIndex = sharedPreferences.getInt("selectedindex", -1);
        // The default playlist is restored into the engine only when it is non-empty and an index
        // was saved; isFirstPlay then marks that playback should start from this restored state.
        if(BTApplication.getDefaultPlaylistDatabaseConnector().getDefaultPlaylist().size() == 0) {
        	disablePlaybar();
		} else if(mSelectedIndex == -1){
			disablePlaybar();
		} else {
			mPlaylist = new Playlist();
			mPlaylist.addTracks(BTApplication.getDefaultPlaylistDatabaseConnector().getDefaultPlaylist());
			ablePlayBar(mPlaylist.getTrack(mSelectedIndex));
			mPlayBinder.setPlaylist(mPlaylist);
			mPlayBinder.setSecectedPosition(mSelectedIndex);
			BTApplication.isFirstPlay=true;
		}
	}
	private void disablePlaybar() {
	}
	
	private void ablePlayBar(Track track) {
	}
	//延时注册广播的消息
	private static final int MSG_REGISTERBROADCAST = 1;
	//定时关闭的时长
    public int LIMIT_TIME;
    
	private IntentFilter mWifiSettingIntentFilter;
	private WifiSettingBroadCastReceiver mWifiSettingBroadCastReceiver;

	private IntentFilter mNetStateChangeIntentFilter;
	private NetChangeBroadCast netChangeBroadCast;

	private LocalBroadcastManager mLocalBroadcastManager;

	private IntentFilter mIntentFilter;
	private AlarmBroadCastReceiver mAlarmBroadCastReceiver;

	/**
	 * Registered with LocalBroadcastManager, so only broadcasts sent inside this process through
	 * that manager are delivered.
	 */
	private void registerWifiSettingBroadcastReceiver() {
		mWifiSettingIntentFilter = new IntentFilter(
				Constant.WIFI_SETTING_CHANGED_ACTION);
		mWifiSettingBroadCastReceiver = new WifiSettingBroadCastReceiver();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mWifiSettingBroadCastReceiver,
				mWifiSettingIntentFilter);
	}

	private void unRegisterWifiSettingBroadcastReceiver() {
		if (mLocalBroadcastManager != null
				&& mWifiSettingBroadCastReceiver != null)
			mLocalBroadcastManager
					.unregisterReceiver(mWifiSettingBroadCastReceiver);
	}

	private void registerLocalBroadcastReceiver() {
		mIntentFilter = new IntentFilter(Constant.ALRAM_STATE_CHANGED_ACTION);
		mAlarmBroadCastReceiver = new AlarmBroadCastReceiver();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mAlarmBroadCastReceiver,
				mIntentFilter);
	}

	private void unRegisterLocalBroadcastReceiver() {
		if (mLocalBroadcastManager != null && mAlarmBroadCastReceiver != null)
			mLocalBroadcastManager
					.unregisterReceiver(mAlarmBroadCastReceiver);
	}

	/**
	 * Connectivity changes come from the system, so this receiver is registered on the activity
	 * itself rather than through LocalBroadcastManager.
	 */
	private void registerNetStateChangeReceive() {
		mNetStateChangeIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		netChangeBroadCast = new NetChangeBroadCast();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		this.registerReceiver(netChangeBroadCast, mNetStateChangeIntentFilter);
	}

	private void unRegisterNetStateChangeReceive() {
		// Guarded so that teardown before the delayed registration has run does not unregister a
		// receiver that was never registered.
		if (netChangeBroadCast != null)
			this.unregisterReceiver(netChangeBroadCast);
	}

	/**
	 * Local Broadcast Receiver
	 */
	public class AlarmBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MediaPlayerManage mediaPlayerManage=new MediaPlayerManage();
			// A result of -1 leaves LIMIT_TIME unchanged; any other value becomes the new limit.
			if (mediaPlayerManage.receiveAlarmBroadcast(intent)!=-1) {
				LIMIT_TIME=mediaPlayerManage.receiveAlarmBroadcast(intent);
			}
		}

	}

	/**
	 * Local Broadcast Receiver
	 *
	 */
	public class WifiSettingBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& action.equals(Constant.WIFI_SETTING_CHANGED_ACTION)) {
				NetworkInfo.State wifiState = null;
				NetworkInfo.State mobileState = null;

				wifiState = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState();
				NetworkInfo mobileInfo = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A device without mobile network info is treated as having mobile disconnected,
				// so the checks below never see a null mobile state.
				mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
				// Only with the Wi-Fi-only setting does this pause anything: with mobile data but
				// no Wi-Fi, and also with neither network connected.
				if (SharedPreferencesUtils.isOnlyWifi()) {// 设置了只在Wi-Fi情况下收听
					if ((wifiState != null && mobileState != null
							&& NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState)) {
						// 只有移动网络时暂停播放
						if (mPlayBinder != null && mPlayBinder.isPlaying()) {
							mPlayBinder.pause();

						}
					} else if ((wifiState == null && mobileState == null)
							|| (wifiState != null && mobileState != null
							&& NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState)) {
						if (mPlayBinder != null && mPlayBinder.isPlaying()) {
							mPlayBinder.pause();
						}
					}

				}
			}
		}
	}
	//网络改变监听
	private class NetChangeBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo.State wifiState = null;
			NetworkInfo.State mobileState = null;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取手机的连接服务管理器，这里是连接管理器类
			wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
			// Mobile data without Wi-Fi pauses only under the Wi-Fi-only setting; no network at
			// all always shows a notice and pauses unless playlistType (inherited) is the download
			// list.
			if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				if (SharedPreferencesUtils.isOnlyWifi()&& mPlayBinder != null&& mPlayBinder.isPlaying()) {
					mPlayBinder.pause();
				}
			} else if ((wifiState == null && mobileState == null)
					|| (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState)) {
				TipToast.makeText(HomeActivity.this, "没有任何网络", Toast.LENGTH_SHORT)
						.show();
				if (mPlayBinder != null && mPlayBinder.isPlaying()&& playlistType != PlayConst.PLAYLIST_DOWNLOAD) {
					mPlayBinder.pause();
				}
			}
		}
	}
	private ServiceConnection connection = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) {
			//反注册监听
			mPlayBinder.setPlayBackEngineListener(null);
		}
		//当Service连接后会自动触发这个方法。
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.d("wl", "aaaaaaaaaaaaaaaaaaaaa");
			// The service's binder is used directly as the PlayerEngine, so PlayService must run
			// in this process.
			mPlayBinder=(PlayerEngine) service;
			LogUtil.d("wl", "-----onServiceConnected------"+mPlayBinder);
			// Runs after mPlayBinder is assigned because it hands the restored playlist to the
			// engine.
			updateAfterServiceConnected();
			
			mPlayBinder.setPlaybackLocalModeListener(new PlaybackLocalModeListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onDiskError() {
					TipToast.makeText(BTApplication.getContext(), "本地文件不存在", Toast.LENGTH_SHORT).show();	
				}
			});
			//注册播放引擎的监听
			mPlayBinder.setPlayBackEngineListener2(mPlayerEngineListener);
		}
	};
	/**
	 * Loaded in updateAfterServiceConnected and written back unchanged in onDestroy; nothing else
	 * in this class changes it.
	 */
	private int mSelectedIndex = -1;
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message  msg) {
			// Message 1 registers the three receivers, and 100 and 101 start and stop the icon
			// rotation for the MPD status callback.
			switch (msg.what) {
			case MSG_REGISTERBROADCAST:// 注册本地广播接受者
				registerLocalBroadcastReceiver();
				registerWifiSettingBroadcastReceiver();
				registerNetStateChangeReceive();
				break;
			case 100:
				mIvBottomBarBeva.startAnimation(mRotateAnim);
				break;
			case 101:
				mIvBottomBarBeva.clearAnimation();
				break;
			}
		}
	};
	/**
	 * Last MPD play state, written only by the status callback in onResume.
	 */
	private boolean isPlaying;
	
	@Override
	protected void onDestroy() {
		// Receivers and the service binding are released before the shared database connections
		// close, and the selected index is committed before the process is ended.
		unRegisterLocalBroadcastReceiver();
		unRegisterWifiSettingBroadcastReceiver();
		unRegisterNetStateChangeReceive();
		//解绑服务
		unbindService(connection);
		LogUtil.d("wl", "333333333333333");
		BTApplication.getDownloadManager().close();
		BTApplication.getDefaultPlaylistDatabaseConnector().close();// 关闭数据库的连接
		BTApplication.getRecentPlaylistDatabaseConnector().close();
		BTApplication.getFavPlaylistDatabaseConnector().close();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"PlaylistBackup", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		LogUtil.d("mselectedIndex", mSelectedIndex + "");
		editor.putInt("selectedindex", mSelectedIndex);
		editor.commit();
		// Static application state is reset so it does not carry over if the process is reused.
		BTApplication.bevabbPlistId=-1;//将播放的故事id初始化为  -1
		BTApplication.reConnectCount=0;/*重新连接次数*/
		super.onDestroy();
		if (chatMessageReceiver != null) {
			unregisterReceiver(chatMessageReceiver);
		}
		// Killing background processes and System.exit end the whole process, so nothing runs
		// after this block.
		try {
			ActivityManager	activityMgr= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(getPackageName());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}/*让程序彻底退出*/
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The status bar height is taken again on each focus change, once the window is shown and
		// its decor laid out.
		Constants.initStatusBarHeight(this);
	}
	/**
	 * Each callback starts or clears the rotation only when it is not already in that state, so
	 * repeated events leave a single running animation.
	 */
	private PlayerEngineListener mPlayerEngineListener=new PlayerEngineListener() {
		
		@Override
		public void onTrackProgress(int seekTo) {
			// Every progress tick checks elapsed playback against LIMIT_TIME and lets
			// MediaPlayerManage act on the engine when the limit is reached.
			MediaPlayerManage mediaPlayerManage=new MediaPlayerManage();
			mediaPlayerManage.checkAlarm(LIMIT_TIME,mPlayBinder);
		}
		
		@Override
		public void onSwitch(int index) {
			//开始旋转
			if (mIvBottomBarBeva.getAnimation() == null) {
				mIvBottomBarBeva.startAnimation(mRotateAnim);
			}
		}
		
		@Override
		public void onCompletition() {
			if (mIvBottomBarBeva.getAnimation()!=null) {
				mIvBottomBarBeva.clearAnimation();
			}
		}
		@Override
		public void onPause() {
			if(mIvBottomBarBeva.getAnimation()!=null){
				mIvBottomBarBeva.clearAnimation();
			}
		}
		@Override
		public void onStartAfterPause() {
			//开始旋转
			if (mIvBottomBarBeva.getAnimation()==null) {
				mIvBottomBarBeva.startAnimation(mRotateAnim);
			}
		}
		
		@Override
		public void onPreparing() {
			//开始旋转
			if (mIvBottomBarBeva.getAnimation()==null) {
				mIvBottomBarBeva.startAnimation(mRotateAnim);
			}
		}
		
		@Override
		public void onPrepared() {
			//开始旋转
			if (mIvBottomBarBeva.getAnimation()==null) {
				mIvBottomBarBeva.startAnimation(mRotateAnim);
			}
		}
		
		@Override
		public void onBufferingUpdate(int percent) {
			
		}
		
		@Override
		public boolean onNetState() {
			// Returns true unless the Wi-Fi-only setting is on, Wi-Fi is not connected, and
			// getNetState returns 2 (a network chooser is shown) or 0 (a notice is shown).
			boolean isNetOk=true;;
			// 如果设置了只用wifi播放并且当前网络不是wifi时,就启动NetWorkChooseWindow窗口选择网络
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (SharedPreferencesUtils.isOnlyWifi()) {
				if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
					
				} else {
					if (NetworkStateUtil.getNetState(HomeActivity.this) == 2) {
						NetworkChooseWindow netWorkChooseWindow = new NetworkChooseWindow(HomeActivity.this);
						netWorkChooseWindow.show(mParentLayout);
						isNetOk=false;
					}
					else if (NetworkStateUtil.getNetState(HomeActivity.this) == 0) {
						TipToast.makeText(BTApplication.getContext(), "无网络", Toast.LENGTH_SHORT).show();
						isNetOk=false;
					}
				}
			} 
			return isNetOk;
		}
	};
	@Override
	protected void onMpdPlay() {
		mIvBottomBarBeva.startAnimation(mRotateAnim);
	}
	
	@Override
	protected void onMpdPause() {
		mIvBottomBarBeva.clearAnimation();
	}
	private TelephonyManager tm;
	PhoneStateListener phonelistener = new PhoneStateListener() {
				// Records whether playback was running when a call started, so it is resumed after
				// the call only in that case.
				private int playState;
				
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					super.onCallStateChanged(state, incomingNumber);
					switch (state) {
					
					// No break here: answering a call falls through into the ringing branch, so
					// both states record the play state and pause.
					case TelephonyManager.CALL_STATE_OFFHOOK:// 接听
						LogUtil.e("phone", "接听");
					case TelephonyManager.CALL_STATE_RINGING:// 响铃:来电号码
						LogUtil.e("phone", "响铃:来电号码" + incomingNumber);
						if (mPlayBinder!=null&&mPlayBinder.isPlaying()) {
							playState=PLAYING;
							mPlayBinder.pause();
							
						}else{
							playState=PAUSE;
						}
						break;
					case TelephonyManager.CALL_STATE_IDLE:// 挂断
						LogUtil.e("phone", "挂断");
						// Resumes only when the last recorded state was PLAYING, which was set
						// only while mPlayBinder was non-null.
						if (playState==PLAYING) {
							mPlayBinder.playAfterPause();
						}
						break;
					default:
						break;
					}
				}
			};
	private List<Track> readRawFile() {
		String result;
		Resources resources = getResources();
		InputStream is =null;
		List<Track> tracks=null;
		try {
			is = resources.openRawResource(R.raw.default_plist);
			// The whole resource is read into a buffer sized by available(); its "data" object is
			// parsed into a SonglistJson.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			result = new String(buffer);
			JsonObject data = JsonUtil.toJsonObject(result).get("data").getAsJsonObject();
			SonglistJson songlistJson = JsonUtil.toModel(data, SonglistJson.class);
			tracks = songlistJson.getTracks();
			LogUtil.i("wl", "read:"+result);
	     } catch (IOException e) {
	    	 LogUtil.e("wl", "write file"+ e.toString());
	     } finally {
	    	try {
	    		if (is != null) {
	    			is.close();
	    		}
	    	} catch (IOException e) {
	    		LogUtil.e("wl", "close file" + e.toString());
	    	}
	     }
		return tracks;
	}
	/**
	 * 聊天广播接收器
	 */
	class ChatMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action turns the badge on; it is turned off again only by onResume when
			// the database shows no unread messages.
			if ("com.belnomex.bevatingting.received.chatmsg.action".equals(intent.getAction())) {
				mIvMsgTip.setVisibility(View.VISIBLE);
				Intent tempIntent = HomeActivity.this.getIntent();
				if (tempIntent == null) {
					LogUtil.d("samgan", "############### not forground ###########");
				} else {
					LogUtil.d("samgan", "############### in forground ###########");
				}
			}
		}
	}
}
