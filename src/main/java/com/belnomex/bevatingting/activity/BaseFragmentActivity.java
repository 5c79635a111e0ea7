/*
 * Base activity that connects its subclasses to two playback paths: a local PlayerEngine got by
 * binding PlayService, and a remote player reached through the MpdManage singleton, which is
 * preferred whenever it is connected and BTApplication.isNoResponse is false. onCreate runs the
 * subclass hooks setContentView, findViews, initWidget and adjustWidgetSize in that order, then
 * listens for connectivity changes until onDestroy, while onStart and onStop register and
 * unregister the Bluetooth, media-button, shutdown and MPD status listeners. Remote player
 * callbacks are turned into message codes for mHandler, which updates the bottom player bar that
 * showPlayerBar grafts under the content view and calls the onEnginePlay, onMpdPlay and onMpdPause
 * hooks. Local engine callbacks act on the bar directly. Static fields share the resolved remote
 * track, its play flag and the last playlist type across all instances, and helpers for downloads,
 * loading and failure views complete the class.
 */
package com.belnomex.bevatingting.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.ActivityManager;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.db.BevaDeviceDao;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.downloadmanager.DownloadJob;
import com.belnomex.bevatingting.downloadmanager.DownloadManagerListener;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Playlist;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.playbackengine.PlayerEngine;
import com.belnomex.bevatingting.playbackengine.PlayerEngineListener;
import com.belnomex.bevatingting.receive.MediaButtonReceiver;
import com.belnomex.bevatingting.service.PlayService;
import com.belnomex.bevatingting.utils.DisplayUtil;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetworkStateUtil;
import com.belnomex.bevatingting.view.NetworkChooseWindow;
import com.belnomex.bevatingting.view.TipToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdk.bevatt.beva.mpdroid.event.StatusChangeListener;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.manage.UpdateTrackInfoListener;
import com.sdk.bevatt.beva.mpdroid.mpd.MPDStatus;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity类基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected FragmentManager mFragmentManager;
    protected ImageLoader mImageLoader; 
    //播放控制
    public PlayerEngine mPlayerEngine;
    //播放控制控件
    protected View mVPlayerBar;
    protected ImageView mIvPlayOrPause;
    protected ImageView mIvNext;
    protected TextView mTvName;
    protected MediaPlayerManage mMediaPlayerManager;
    //播放列表
    protected Playlist mPlaylist;
    //底部播放工具条根布局
    protected View mPlayerRoot;
    //是否在需要时显示播放工具条
    protected boolean showPlayBarIfNeedded;
    /**输入法管理器*/
    protected InputMethodManager mInputMethodManager;
    
    //蓝牙连接广播接收器
    protected BroadcastReceiver stateChangeReceiver = new BroadcastReceiver(){
		// Each action is tested with its own if rather than else-if, so one receiver serves all
		// four actions added in registerBoradcastReceiver. It is registered in onStart and
		// unregistered in onStop, so it only reacts while the activity is started.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BlueToothConectUtil.setConnectState(true);
                TipToast.makeText(getApplicationContext(), "蓝牙连接成功", Toast.LENGTH_SHORT).show();
				LogUtil.d("wl", "-------蓝牙1111111111---------");
				// Only devices whose name contains "beva" in any letter case are stored:
				// "BEVA-Speaker" matches after lower-casing, and a null or empty name skips the
				// save. The DAO adds or updates the device, and the same object becomes the saved
				// connected device.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = device.getName();
                if(!TextUtils.isEmpty(deviceName)&&deviceName.toLowerCase().contains("beva")){
                    BevaDevice bevaDevice = new BevaDevice();
                    // Type 1 is the value the disconnect branch below checks before clearing the
                    // saved device.
                    bevaDevice.setType(1);
                    bevaDevice.setBluetoothName(device.getName());
                    bevaDevice.setBluetoothMacAddr(device.getAddress());
                    BevaDeviceDao bevaDao = new BevaDeviceDao(BaseFragmentActivity.this);
                    bevaDao.addOrUpdateDevice(bevaDevice);
                    SharedPreferencesUtils.saveConnectedBevaDevice(bevaDevice);
                }
            }
			//连接断开
			if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
                BlueToothConectUtil.setConnectState(false);
                TipToast.makeText(getApplicationContext(), "蓝牙连接断开", Toast.LENGTH_SHORT).show();
                LogUtil.d("wl", "-------蓝牙2222222222---------");
                // The saved device is cleared only when its type is 1, so a saved device of any
                // other type survives a Bluetooth disconnect.
                BevaDevice connectDevice = SharedPreferencesUtils.getConnectedBevaDevice();
                if(connectDevice != null && connectDevice.getType() == 1){
                    SharedPreferencesUtils.saveConnectedBevaDevice(null);
                }
            }
			//蓝牙开关状态变换
			if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                LogUtil.d("wl", "-------蓝牙333333333333---------");
			}
			//监听媒体按键事件
			if (MediaButtonReceiver.ACTION_MEDIA_BUTTON_EVENT.equals(action)){
				// Only the local PlayerEngine is driven here, even while a remote player is
				// connected. Key codes other than the four listed fall through the switch and are
				// ignored, and every case does nothing until the service has been bound.
				KeyEvent meidaEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				switch (meidaEvent.getKeyCode()){
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (mPlayerEngine != null) {
						if (mPlayerEngine.isPlaying()) {
							mPlayerEngine.pause();
						} else {
							mPlayerEngine.playAfterPause();
						}
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					if (mPlayerEngine != null) {
						mPlayerEngine.pause();
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					if (mPlayerEngine != null) {
						mPlayerEngine.playAfterPause();
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					if (mPlayerEngine != null) {
						mPlayerEngine.next();
					}
					break;
				}
			}
		}
	};
	
	//宝宝关机广播
	protected BroadcastReceiver mpdConnectStateChangeReceiver = new BroadcastReceiver() {
		// Setting isNoResponse makes getPlayingTrack, the player bar clicks, onResume and
		// onServiceConnected treat the remote player as unavailable and fall back to the local
		// engine. The monitor is stopped before the disconnect, and the toast is requested as
		// message 106 so that mHandler shows it.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.belnomex.tt.device_shutdown".equals(action)) {
				LogUtil.d("wl", "接收宝宝关机广播");
				BTApplication.isNoResponse = true;
				SharedPreferencesUtils.saveConnectedBevaDevice(null);
				MpdManage.getInstance(getApplication()).oMPDAsyncHelper.stopMonitor();
				MpdManage.getInstance(getApplication()).oMPDAsyncHelper.disconnect();
				mHandler.sendEmptyMessage(106);
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hooks run in a fixed order: setContentView must install the layout before findViews
		// looks up children, and showPlayerBar later relies on the content view having a first
		// child. The activity is added to ActivityManager here and removed in onDestroy.
		mFragmentManager = this.getSupportFragmentManager();
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mImageLoader=BTApplication.getImageLoader();
		  ActivityManager.getInstance().addActivity(this);
		//统计应用启动
		PushAgent.getInstance(this).onAppStart();
		//设置内容视图
		setContentView();
		//查找子控件
		findViews();
		//初始化控件(给控件添加监听器)
		initWidget();
		adjustWidgetSize();
		//注册网络改变监听广播
		registerNetStateChangeReceive();
	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	public void showDefaultView(boolean isShow) {}
	
	/**
	 * Subclasses install their layout here; it runs first among the onCreate hooks.
	 */
	protected abstract void setContentView();
	/** 子类实现该函数用以得到控件的引用*/
	protected abstract void findViews();
	/** 子类实现该函数用以设置各控件的响应*/
	protected abstract void initWidget();
	/** 子类实现该函数用以调整部分控件的尺寸*/
	protected abstract void adjustWidgetSize();
	
	 /**
     *隐藏键盘
     */
    public void hideSoftInput(View inputV){
    	// Focus is dropped first, and the flag 0 asks for the keyboard to be hidden regardless of
    	// how it was shown; the view's window token names the window.
    	inputV.clearFocus();
    	mInputMethodManager.hideSoftInputFromWindow(inputV.getWindowToken(), 0);
    }
    
    /**
     *显示键盘
     */
    public void showSoftInput(View inputV){
    	// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
    	// hideSoftInput.
    	mInputMethodManager.showSoftInput(inputV,InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * 注册广播接收器
     */
    private void registerBoradcastReceiver(){
    	//注册接收广播
    	IntentFilter stateChangeFilter = new IntentFilter();
    	// Called from every onStart. The two receivers registered here are unregistered in onStop,
    	// while the media-button component registered at the end is unregistered in onDestroy.
    	stateChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		stateChangeFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		stateChangeFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		stateChangeFilter.addAction(MediaButtonReceiver.ACTION_MEDIA_BUTTON_EVENT);
		this.registerReceiver(stateChangeReceiver, stateChangeFilter);
		this.registerReceiver(mpdConnectStateChangeReceiver, new IntentFilter("com.belnomex.tt.device_shutdown"));
		//注册多媒体按键监听
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Hardware media keys are routed to the MediaButtonReceiver component; stateChangeReceiver
		// listens for its ACTION_MEDIA_BUTTON_EVENT action and reads the key event extra.
		audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonReceiver.class));
    }
	/**
	 * 显示播放工具条
	 */
	public void showPlayerBar(boolean isShow) {
		//初始化播放工具条
		if (mVPlayerBar == null) {
			// The bar is built once per activity; later calls only change its visibility and
			// refresh the title.
			mVPlayerBar = LayoutInflater.from(this).inflate(
					R.layout.view_player_bar, null);
			mPlayerRoot = mVPlayerBar.findViewById(R.id.rlyt_playBar_root);
			mIvPlayOrPause = (ImageView) mVPlayerBar
					.findViewById(R.id.iv_playBar_playOrPause);
			mIvNext = (ImageView) mVPlayerBar
					.findViewById(R.id.iv_playBar_next);
			mTvName = (TextView) mVPlayerBar.findViewById(R.id.tv_playBar_name);
			mPlayerRoot.setOnClickListener(mOnPlayerBarItemClickListener);
			mIvPlayOrPause.setOnClickListener(mOnPlayerBarItemClickListener);
			mIvNext.setOnClickListener(mOnPlayerBarItemClickListener);
			// The bar is grafted into the window without the subclass layout knowing: the first
			// child of android.R.id.content, which is the view set by setContentView, is detached
			// and re-added inside a new RelativeLayout, so this must run after setContentView.
			ViewGroup contentV = (ViewGroup) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			View childView = contentV.getChildAt(0);
			contentV.removeView(childView);
			RelativeLayout outLay = new RelativeLayout(this);
			FrameLayout.LayoutParams outParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams playerBarParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(
							R.dimen.player_bar_height));

			// The content is laid out above the view with id rlyt_playBar_root and the bar is
			// pinned to the parent bottom at a height of player_bar_height, so the two share the
			// screen.
			contentParams.addRule(RelativeLayout.ABOVE, R.id.rlyt_playBar_root);
			playerBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			outLay.addView(mVPlayerBar, playerBarParams);
			outLay.addView(childView, contentParams);
			contentV.addView(outLay, outParams);
		}
		if (isShow) {
			mVPlayerBar.setVisibility(View.VISIBLE);
			// With a remote connection the title arrives asynchronously: the listener posts
			// message 102 with the status and music in a map, or 103 on failure, and mHandler
			// updates mTvName. Otherwise the title is read at once from the engine's selected
			// track.
			if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()){
				MpdManage.getInstance(getApplication()).updateTrackInfo(new UpdateTrackInfoListener() {
					
					@Override
					public void onSuccess(MPDStatus status,Music music) {
						LogUtil.d("wl", "获取宝宝当前播放歌曲信息---"+status+"----"+music);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("status", status);
						map.put("music", music);
						Message msg = Message.obtain();
						msg.what = 102;
						msg.obj = map;
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onError(String error) {
						LogUtil.d("wl", "获取宝宝当前播放歌曲信息失败");
						mHandler.sendEmptyMessage(103);
					}
				});
			}else{
				// With no bound engine and no remote connection, the title keeps its previous
				// text.
				if(mPlayerEngine != null){
					Track track = mPlayerEngine.getPlaylist().getTrack(
							mPlayerEngine.getSelectedPosition());
					mTvName.setText(track.getName());
				}
			}
		} else {
			mVPlayerBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empty hooks that mHandler calls on messages 104 and 105, after it has switched the
	 * play/pause icon.
	 */
	protected void onMpdPlay(){}
	
	protected void onMpdPause(){};

	/**
	 * 播放工具条是否正在显示(未隐藏)
	 * 
	 */
	public boolean isPlayerBarShowing() {
		// A bar that was never built counts as hidden, while an INVISIBLE bar counts as showing,
		// since only GONE is tested.
		if (mVPlayerBar == null || mVPlayerBar.getVisibility() == View.GONE) {
			return false;
		}
		return true;
	}

	/**
	 * 获取播放工具条
	 */
	public View getPlayerBar() {
		return mVPlayerBar;
	}
	
	/**
	 * Replaces mPlaylist with a fresh list of the given tracks. If the service is not bound yet,
	 * only the field changes and the engine keeps its own playlist.
	 */
	public void initPlayList(List<Track> tracks){
		mPlaylist = new Playlist();
        mPlaylist.addTracks(tracks);
        if (mPlayerEngine != null) {
            mPlayerEngine.setPlaylist(mPlaylist);
        }
	}
	
	/**
	 * mpd暂停或播放标识
	 */
	protected static boolean mMpdPlaying;
	
	/**
	 * The remote track wins only when MPD is connected, isNoResponse is false and mHandler has
	 * already resolved a track into mMpdPlayingTrack, which carries only an id. In every other
	 * case the engine's track is returned, or null before the service binds.
	 */
	public Track getPlayingTrack(){
		if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse
				&& mMpdPlayingTrack != null){
			return mMpdPlayingTrack;
		}else{
			return mPlayerEngine != null ? mPlayerEngine.getPlayingTrack():null;
		}
	}

	/** 绑定音乐播放服务 */
    public void bindPlayerService(boolean showPlayBarIfNeedded) {
    	// The flag decides whether engine callbacks may show the player bar. It is set before
    	// binding because onServiceConnected reads it. BIND_AUTO_CREATE creates PlayService if
    	// needed, and its binder becomes mPlayerEngine.
    	this.showPlayBarIfNeedded=showPlayBarIfNeedded;
        Intent bindIntent = new Intent(this, PlayService.class);
        bindService(bindIntent, mPlayerServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
    	 * 播放列表类型(2.本地下载,3.喜欢,5.最近播放)
    	 */
    protected static int playlistType;
    /** 根据播放类型设定播放列表 */
    public void playTrack(int type, int position) {
    	// playlistType is static, so the last type chosen by any activity decides, in
    	// NetChangeBroadCast, whether losing every network pauses playback.
    	this.playlistType = type;
    		boolean isNetOk = true;
    		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    		// The network gate applies only when the wifi-only preference is on, the type is not
    		// the download list and wifi is not connected. NetworkStateUtil then decides: 2 opens
    		// NetworkChooseWindow and 0 shows a toast, and both cancel playback, while any other
    		// value lets playback go on with wifi down.
    		if(com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.isOnlyWifi()&&type!=PlayConst.PLAYLIST_DOWNLOAD){
    			if (wifiState == null || State.CONNECTED != wifiState) {
    				int netType=NetworkStateUtil.getNetState(this);
    				if (netType==2) {
    					isNetOk = false;
    					//打开网络选择框
    					NetworkChooseWindow window=new NetworkChooseWindow(this);
    					window.show(getWindow().getDecorView());
    				} else if(netType==0){
    					isNetOk = false;
    					TipToast.makeText(BTApplication.getContext(), "无网络", Toast.LENGTH_SHORT).show();
    				}
        		}
    		}
    		
    		// The default playlist table is the single source of what plays. The download,
    		// favourite and recent types first rewrite it from their own source (completed
    		// downloads, favourites or recent plays). TEMP, DEFAULT and unknown types keep it as
    		// it is, and the table is then read back into mPlaylist.
    		if(isNetOk){
    			if (mPlaylist != null) {
                    mPlaylist.clear();
                } else {
                    mPlaylist = new Playlist();
                }
    			switch (type) {
    			case PlayConst.PLAYLIST_TEMP:
    				// startLocalMode is called only for the download list; the other listed types
    				// call eraseLocalMode instead.
    				mPlayerEngine.eraseLocalMode();
    				break;
    			case PlayConst.PLAYLIST_DOWNLOAD:
    				mPlayerEngine.startLocalMode();
    				BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
    				BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(BTApplication.getDownloadManager().getCompletedJobs());
    				break;
    			case PlayConst.PLAYLIST_FAV:
    				mPlayerEngine.eraseLocalMode();
    				BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
    				BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist());
    				break;
    			case PlayConst.PLAYLIST_DEFAULT:
    				mPlayerEngine.eraseLocalMode();
    				break;
    			case PlayConst.PLAYLIST_RECENT:
    				mPlayerEngine.eraseLocalMode();
    				BTApplication.getDefaultPlaylistDatabaseConnector().deleteAllInDefaultPlaylist();
    				BTApplication.getDefaultPlaylistDatabaseConnector().addALLInDefaultPlaylist(BTApplication.getRecentPlaylistDatabaseConnector().getRecentPlaylist());
    				break;
    			default:
    				break;
    			}
    			// The jump happens after setPlaylist so that position indexes the new list. If the
    			// service is not bound, the list is built but nothing plays.
    			mPlaylist.addTracks(BTApplication.getDefaultPlaylistDatabaseConnector().getDefaultPlaylist());
    			BTApplication.isFirstPlay = false;
    	    	if (mPlayerEngine != null) {
    	    		mPlayerEngine.setPlaylist(mPlaylist);
    	    		mPlayerEngine.jumpTo(position);
    	    	}
    		}
    }
    
    
    /**
     * Hook for subclasses. It receives the track being played: from onServiceConnected, from the
     * engine's onSwitch, and from message 102 once a remote song has been matched.
     */
    public void onEnginePlay(Track track){}
    
    
    /**
     * Returns false only when the wifi-only preference is on and wifi is not connected, and shows
     * no UI; the engine listener's onNetState relies on it.
     */
    public boolean checkNetState(){
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if((com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.isOnlyWifi()&&(wifiState == null || State.CONNECTED != wifiState))){
			return false;
		}
		return true;
    }
    
    public boolean download(final Track track){
    	boolean isContain = false;
    	// The network check may open the chooser window or show a toast; when it fails the method
    	// returns false and shows no download message. Otherwise a true result from addOneInQueued
    	// shows the queued toast and false shows the already-added toast.
    	if(downloadManagerListener.onNetState()){
    		isContain = BTApplication.getDownloadManager().addOneInQueued(track, null);
    		if(isContain){
    			TipToast.makeText(this, "歌曲已加入下载列表", Toast.LENGTH_SHORT).show();
    		}else{
    			TipToast.makeText(this, "歌曲已添加过了", Toast.LENGTH_SHORT).show();
    		}
    	}
    	return isContain;
    }
    
    public List<Track> getCompleteDownloadTracks(){
    	return BTApplication.getDownloadManager().getCompletedJobs();
    }
    
    /**
     * These are the queued jobs from the download manager, as opposed to the completed tracks
     * returned above.
     */
    public List<DownloadJob> getUnCompleteDownloadJobs(){
    	return BTApplication.getDownloadManager().getQueuedJobs();
    }
    
    
    public void downloadAll(List<Track> tracks){
   		// The returned count picks the toast: a count of 3 shows "3首单曲加入下载列表", and 0 shows the
   		// already-downloaded text. The listener is passed on so the download manager can run the
   		// network check below.
   		int count = BTApplication.getDownloadManager().addALLInQueued(tracks,downloadManagerListener);
   		if(count > 0){
			TipToast.makeText(this, count+"首单曲加入下载列表", Toast.LENGTH_SHORT).show();
		}else{
			TipToast.makeText(this, "歌曲已下载或正在下载", Toast.LENGTH_SHORT).show();
		}
   	 } 
    
	private DownloadManagerListener downloadManagerListener = new DownloadManagerListener() {

		@Override
		public boolean onNetState() {
			// Unlike playTrack, isNetOk is cleared before NetworkStateUtil is consulted, so with
			// wifi-only on and wifi down the result is false for every net type: 2 also opens
			// NetworkChooseWindow, 0 also shows the no-network toast, and any other value returns
			// false silently.
			boolean isNetOk = true;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.isOnlyWifi()&& (wifiState == null || State.CONNECTED != wifiState)) {
					isNetOk = false;
					int netType=NetworkStateUtil.getNetState(BaseFragmentActivity.this);
					if (netType==2) {
						//打开网络选择框
						NetworkChooseWindow window=new NetworkChooseWindow(BaseFragmentActivity.this);
						window.show(getWindow().getDecorView());
					} else if(netType==0){
						TipToast.makeText(BTApplication.getContext(), "无网络", Toast.LENGTH_SHORT).show();
					}
			}
			return isNetOk;
		}
	};
	
	
	/**
	 * mpd获取刷新当前播放歌曲信息
	 */
	private Handler mHandler = new Handler() {
		// Created on the activity's thread, so UI work posted here runs on that thread. Codes: 102
		// carries a map with "status" and "music" from updateTrackInfo, 103 is a failed fetch, 104
		// and 105 set the playing and paused state, and 106 is the shutdown toast.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 106://宝宝关机
				TipToast.makeText(getApplicationContext(), "贝瓦宝宝已断开连接", Toast.LENGTH_SHORT).show();
				break;
			case 102://获取歌曲信息成功
				if (mVPlayerBar != null) {
					String titleName = "";
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					MPDStatus status = (MPDStatus) map.get("status");
					Music music = (Music) map.get("music");
					boolean isNoSong = false;
					// A null music or an empty remote playlist both show the unknown-title text
					// and skip the play-state update entirely.
					if (music == null || status.getPlaylistLength() == 0) {
						isNoSong = true;
					}
					if (isNoSong) {
						titleName = "未知歌曲名";
						mTvName.setText(titleName);
						} else {
						// The title falls back from the track name to the full path and then to
						// the Music object's string form. The path form matters below, where it is
						// used as a URL or as a file name.
						if (music.getName() != null
								&& !music.getName().equals("")) {
							titleName = music.getName();
						} else {
							if (music.getFullpath() != null
									&& !music.getFullpath().equals("")) {
								titleName = music.getFullpath();
							} else {
								titleName = "" + music;
							}
						}
						// For streamed tracks the title is looked up as a URL in
						// BevabbCorrespondingDao. Only a match replaces the title, is added to
						// recent plays, reaches onEnginePlay and becomes mMpdPlayingTrack, by id
						// only; without a match, mMpdPlayingTrack keeps its previous value.
						if(music.isStream()){//判断是否为云端播放
							LogUtil.d("wl", "云端播放--"+titleName);
							BevabbCorrespondingDao dao = new BevabbCorrespondingDao(BaseFragmentActivity.this);
							BevaTrack bevaTrack = dao.getTrackByUrl(titleName);
							if(bevaTrack != null){
								titleName = bevaTrack.getName();
								BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(bevaTrack);
								Track track = new Track();
								track.setId(bevaTrack.getId());
								onEnginePlay(bevaTrack);
								mMpdPlayingTrack = track;
							}
						}else{
							// The song id is the text between the first character and the last
							// dot: "/123.mp3" has its last dot at 4 and gives "123". With no dot,
							// only the first character is dropped ("x42" gives "42"), and an empty
							// title stays empty.
							int lastDotPos=titleName.lastIndexOf(".");
							String songId=lastDotPos > 0 ? titleName.substring(1, lastDotPos) : titleName.substring(Math.min(1, titleName.length()));
							LogUtil.d("wl", "-----根据id获取单曲信息-----"+songId);
							BevaTrack bevaTrack=new BevabbCorrespondingDao(BaseFragmentActivity.this).getTrackById(songId);
							if (bevaTrack != null) {
								titleName = bevaTrack.getName();
								BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(bevaTrack);
							}
							// On a non-numeric id, parseInt throws before onEnginePlay runs,
							// mMpdPlayingTrack becomes null, and getPlayingTrack falls back to the
							// local engine.
							try {
								Track track = new Track();
								track.setId(Integer.parseInt(songId));
								onEnginePlay(bevaTrack);
								mMpdPlayingTrack = track;
							} catch (Exception e) {
								mMpdPlayingTrack = null;
								e.printStackTrace();
							}
						}
						// The flag is set here, and then 104 or 105 is posted according to the
						// state string, so a paused remote player ends with it false once 105 is
						// handled. A null state leaves it true and the icon unchanged.
						mMpdPlaying = true;
						mTvName.setText(titleName);
						if (status.getState() != null) {
							if (status.getState().equals("play")) {
								mHandler.sendEmptyMessage(104);
							} else {
								mHandler.sendEmptyMessage(105);
							}
						}
					}
				}
				break;
			case 103://获取歌曲信息失败
				if(mTvName != null){
					mTvName.setText("未知歌曲名");
				}
				break;
			case 104://Mpd播放
				// The stop icon marks the playing state, as in the engine listener. mIvPlayOrPause
				// stays null until showPlayerBar has built the bar, hence the check.
				if(mIvPlayOrPause != null){
					mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_stop);
				}
				onMpdPlay();
				mMpdPlaying = true;
				break;
			case 105://Mpd暂停
				if(mIvPlayOrPause != null){
					mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_play);
				}
				onMpdPause();
				mMpdPlaying = false;
				break;
			}
		}

	};
	
	/**启动播放界面及相关事件监听*/
	private View.OnClickListener mOnPlayerBarItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View inV) {
			// Bar clicks go to the remote player when it is connected and isNoResponse is false,
			// and otherwise to the local engine. A click on the bar root opens PlayingActivity.
			switch (inV.getId()) {
			case R.id.rlyt_playBar_root:
				//前往播放界面
				PlayingActivity.startSelf(BaseFragmentActivity.this);
				break;
			case R.id.iv_playBar_next:
				//mpd接口
				if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse){
					// MPD commands run on a new thread so the network round trip stays off the UI
					// thread. Failures are only logged, and the bar is not updated here; it
					// follows the remote state through statusChangeListener.
					new Thread(new Runnable(){

						@Override
						public void run() {
							try {
								MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.next();
								Log.d("wl", "-----下一曲-------");
							} catch (MPDServerException e) {
								Log.w("wl", e.getMessage());
							}
						}
						
					}).start();
				}else{
					if(mPlayerEngine != null){
						mPlayerEngine.next();
					}
				}
					
				break;
			case R.id.iv_playBar_playOrPause:
				//mpd接口
				if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse){
					new Thread(new Runnable(){
						@Override
						public void run(){
							try {
								// In the play or pause state pause() is sent, which the log line
								// treats as pause-or-resume. Any other state, such as stopped,
								// starts playback with play().
								String currentState = MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getStatus().getState();
								LogUtil.d("wl", "-------state---------"+currentState);
								if(currentState.equals("play")
										||currentState.equals("pause")){
									LogUtil.d("wl", "-------MpdManage---------"+MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD);
									MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.pause();
									LogUtil.d("wl", "-----暂停或恢复播放-------");
								}else{
									MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.play();
									LogUtil.d("wl", "-----播放-------");
								}
							} catch (MPDServerException e) {
								LogUtil.w("wl", e.getMessage());
							}
						}
					}).start();
				}else{
					if(mPlayerEngine != null){
						if (mPlayerEngine.isPlaying()) {
							mPlayerEngine.pause();
						} else {
							mPlayerEngine.playAfterPause();
						}
					}
				}
				break;
			}

		}
	};
	
	
     /**
      * 播放引擎连接回调
      */
    private ServiceConnection mPlayerServiceConnection = new ServiceConnection() {

        // Left empty: mPlayerEngine is not cleared when the service drops.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder from PlayService is used as the PlayerEngine itself. The listener is
            // attached at once so that engine events reach this activity.
            mPlayerEngine = (PlayerEngine) service;
            mPlayerEngine.setPlayBackEngineListener(mPlayerEngineListener);
            if (showPlayBarIfNeedded&&mPlayerEngine.isPlaying()) {//播放状态才显示，不然会遮挡专门的播放条
                showPlayerBar(true);
                mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_stop);;
            }
            // Subclasses are told the current track: the remote one when MPD is connected and
            // responsive and a track has been resolved, which also shows the bar; otherwise the
            // engine's selected track, if its index is inside the list. A list of 3 with selected
            // position 3 is skipped.
            if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse&&mMpdPlayingTrack != null){
            	onEnginePlay(mMpdPlayingTrack);
            	showPlayerBar(true);
            }else if(mPlayerEngine.getPlaylist() != null){
            	List<Track> list = mPlayerEngine.getPlaylist().getPlaylist();
            	int currentPosition=mPlayerEngine.getSelectedPosition();
            	if(list != null && list.size() > currentPosition){
            		onEnginePlay(list.get(currentPosition));
            	}
            }
        }
    };
    
    /**
     * 播放监听
     */
    private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {

		// Engine callbacks act on the bar directly. Each one that shows it is gated by
		// showPlayBarIfNeedded, with the stop icon marking playing and the play icon marking
		// paused.
		@Override
		public void onPrepared() {
		
			
		}

		@Override
		public void onPreparing() {
			// 显示播放条
			if (showPlayBarIfNeedded) {
				showPlayerBar(true);
				mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_stop);
			}
			Log.d("test", "preparing");
		}

		@Override
		public void onCompletition() {
		}

		@Override
		public void onBufferingUpdate(int inPerent) {

		}

		@Override
		public void onTrackProgress(int inProgress) {
				// Progress is stored in the application-wide static BTApplication.mSeekTo.
				BTApplication.mSeekTo = inProgress;
			LogUtil.d("wl", "onTrackProgress" + BTApplication.mSeekTo);
		}

		// The engine asks through this before playing; unlike the download listener's check, it
		// shows no UI.
		@Override
		public boolean onNetState() {
			//检测网络
			return checkNetState();
		}

		@Override
		public void onSwitch(int index) {

			// Runs when the engine moves to index. The index and the track's duration go to
			// BTApplication.mIndex and BTApplication.max, subclasses get onEnginePlay, and the
			// title and bar are refreshed. The track is then added to recent plays, and one
			// statistics event with the song name is sent.
			Track track = mPlayerEngine.getPlaylist().getTrack(index);
			//更换当前位置
				BTApplication.mIndex = index;
			//最大值
			BTApplication.max = track.getDuration();
			LogUtil.d("wl", "onSwitch" + BTApplication.mIndex);
			onEnginePlay(track);
			if (mTvName != null) {
				mTvName.setText(track.getName());
			}
			if (showPlayBarIfNeedded) {
				showPlayerBar(true);
				mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_stop);
			}
			// 添加播放歌曲到最近播放
			BTApplication.getRecentPlaylistDatabaseConnector().addOneInRencentPlaylist(track);
			HashMap<String,String> map=new HashMap<>();
			map.put("play_count", "play_count");
			map.put("song_name", track.getName());
			StatisticsUtil.onEvent(BaseFragmentActivity.this, "beva2_song_sumup", map,StatisticsUtil.UMENG);
		}

		@Override
		public void onStartAfterPause() {
			// 显示播放工具条
			if (showPlayBarIfNeedded) {
				showPlayerBar(true);
				mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_stop);
			}
		}

		// Pausing still shows the bar when that is allowed, but with the play icon.
		@Override
		public void onPause() {
			// 显示播放条
			if (showPlayBarIfNeedded) {
				showPlayerBar(true);
				mIvPlayOrPause.setImageResource(R.mipmap.ic_playbar_play);
			}
		}
	};
    
    
    /**
    	 * FailView按钮点击事件监听器
    	 */
	  public static interface OnFailViewBtnClickListener{
    	 /**
		   * 第一个按钮被点击执行
		   */
			public void onBtn1Click();
			
		   /**
		   * 第二个按钮被点击执行
		   */
			public void onBtn2Click();
	 }
	
	/**
	 * 显示或者隐藏加载进度框
	 */
	public void showLoadingView(boolean isShow){
		// Only layouts that include llyt_loading_root are affected; in other activities the call
		// does nothing.
		View rootV=findViewById(R.id.llyt_loading_root);
		if (rootV!=null) {
			if (isShow) {
				//不让点击事件透传
				rootV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				rootV.setVisibility(View.VISIBLE);
			} else {
				rootV.setVisibility(View.GONE);
			}
		}
	}
	
	/**
     *显示或隐藏失败提示视图，可指定图标尺寸
     */
	 public void showFailView(boolean isShow,int imgResId,String tipStr,String btn1Text,String btn2Text,final OnFailViewBtnClickListener listener,int imgW,int imgH){
		 // The icon is resized only when both imgW and imgH are positive, so 0 for either keeps
		 // its layout size; the rest is handed to the six-argument overload. Nothing happens when
		 // the layout has no rlyt_default_root.
		 View rootV=findViewById(R.id.rlyt_default_root);
			if (rootV!=null) {
				if (imgW>0&&imgH>0) {
					ImageView imgV= (ImageView) rootV.findViewById(R.id.iv_default_beva);
					ViewGroup.LayoutParams params = imgV.getLayoutParams();
					params.width = imgW;
					params.height = imgH;
					imgV.setLayoutParams(params);
				}
				showFailView(isShow, imgResId, tipStr, btn1Text, btn2Text, listener);
			}
	 }
	/**
     *显示或隐藏失败提示视图
     */
	 public void showFailView(boolean isShow,int imgResId,String tipStr,String btn1Text,String btn2Text,final OnFailViewBtnClickListener listener){
		 // The call does nothing unless the layout includes the default view and all four of its
		 // children. Click listeners are attached only when a button text is given, and each click
		 // checks listener for null before calling it.
		 View rootV=findViewById(R.id.rlyt_default_root);
			if (rootV!=null) {
				ImageView imgV= (ImageView) rootV.findViewById(R.id.iv_default_beva);
				TextView tipTv= (TextView) rootV.findViewById(R.id.tv_default_tip);
				TextView btn1Tv= (TextView) rootV.findViewById(R.id.tv_default_goOtherPage);
				TextView btn2Tv= (TextView) rootV.findViewById(R.id.tv_default_reload);
				if (rootV==null||imgV==null||tipTv==null||btn1Tv==null||btn2Tv==null) {
					return;
				}
				if (!isShow) {//隐藏自身	
					rootV.setVisibility(View.GONE);
				} else {
					//显示自身
					rootV.setVisibility(View.VISIBLE);
					//图标：不为0显示，并设置图标
					if(imgResId>0){
						imgV.setVisibility(View.VISIBLE);
						imgV.setImageResource(imgResId);
					}else {
						imgV.setVisibility(View.GONE);
					}
					//提示文字：不为空显示，并设置文字
					if (!TextUtils.isEmpty(tipStr)) {
						tipTv.setText(tipStr);
					} 
					//按钮文字：不为空显示，并设置文字
					if(!TextUtils.isEmpty(btn1Text)){
						btn1Tv.setText(btn1Text);
						btn1Tv.setVisibility(View.VISIBLE);
						//点击事件
						btn1Tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(listener!=null){
									listener.onBtn1Click();
								}
							}
						});
					}else {
						btn1Tv.setVisibility(View.GONE);
					}
					//按钮文字：不为空显示，并设置文字
					if(!TextUtils.isEmpty(btn2Text)){
						btn2Tv.setText(btn2Text);
						btn2Tv.setVisibility(View.VISIBLE);
						//点击事件
						btn2Tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(listener!=null){
									listener.onBtn2Click();
								}
							}
						});
					}else {
						btn2Tv.setVisibility(View.GONE);
					}
				}
			}
	 }
	 
	 
	 /**
	  * Works like the six-argument overload, except that with isCustom and a positive imgResId the
	  * icon gets new LinearLayout parameters, built from its current ones and sized 120 by 160 dp
	  * through DisplayUtil.dip2px.
	  */
	 public void showFailView(boolean isShow,int imgResId,String tipStr,String btn1Text,String btn2Text,boolean isCustom,final OnFailViewBtnClickListener listener){
		 View rootV=findViewById(R.id.rlyt_default_root);
			if (rootV!=null) {
				ImageView imgV= (ImageView) rootV.findViewById(R.id.iv_default_beva);
				TextView tipTv= (TextView) rootV.findViewById(R.id.tv_default_tip);
				TextView btn1Tv= (TextView) rootV.findViewById(R.id.tv_default_goOtherPage);
				TextView btn2Tv= (TextView) rootV.findViewById(R.id.tv_default_reload);
				if (rootV==null||imgV==null||tipTv==null||btn1Tv==null||btn2Tv==null) {
					return;
				}
				if (!isShow) {//隐藏自身	
					rootV.setVisibility(View.GONE);
				} else {
					//显示自身
					rootV.setVisibility(View.VISIBLE);
					//图标：不为0显示，并设置图标
					if(imgResId>0){
						if(isCustom){
							ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(imgV.getLayoutParams());
							android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams(margin);
							layoutParams.height = DisplayUtil.dip2px(getApplicationContext(),160);
							layoutParams.width = DisplayUtil.dip2px(getApplicationContext(),120);
							imgV.setLayoutParams(layoutParams);
						}
						imgV.setVisibility(View.VISIBLE);
						imgV.setImageResource(imgResId);
					}else {
						imgV.setVisibility(View.GONE);
					}
					//提示文字：不为空显示，并设置文字
					if (!TextUtils.isEmpty(tipStr)) {
						tipTv.setText(tipStr);
					} 
					//按钮文字：不为空显示，并设置文字
					if(!TextUtils.isEmpty(btn1Text)){
						btn1Tv.setText(btn1Text);
						btn1Tv.setVisibility(View.VISIBLE);
						//点击事件
						btn1Tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(listener!=null){
									listener.onBtn1Click();
								}
							}
						});
					}else {
						btn1Tv.setVisibility(View.GONE);
					}
					//按钮文字：不为空显示，并设置文字
					if(!TextUtils.isEmpty(btn2Text)){
						btn2Tv.setText(btn2Text);
						btn2Tv.setVisibility(View.VISIBLE);
						//点击事件
						btn2Tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(listener!=null){
									listener.onBtn2Click();
								}
							}
						});
					}else {
						btn2Tv.setVisibility(View.GONE);
					}
				}
			}
	 }
	 
	 /**
	  * Registered in onCreate and unregistered in onDestroy, so it keeps reacting while the
	  * activity is stopped.
	  */
	 private NetChangeBroadCast netChangeBroadCast;
	 private IntentFilter mNetStateChangeIntentFilter;
	 /**广播管理器*/
		private LocalBroadcastManager mLocalBroadcastManager;
	 
	 
	 /** 注册网络改变监听器 */
		private void registerNetStateChangeReceive() {
			mNetStateChangeIntentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			netChangeBroadCast = new NetChangeBroadCast();
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
			registerReceiver(netChangeBroadCast, mNetStateChangeIntentFilter);

		}
		
		/** 取消注册广播 */
		private void unRegisterNetStateChangeReceive() {
			if (netChangeBroadCast != null) {
				unregisterReceiver(netChangeBroadCast);
			}
		}
		
		private class NetChangeBroadCast extends BroadcastReceiver {
			State wifiState = null;
			State mobileState = null;

			@Override
			public void onReceive(Context context, Intent intent) {
				// States are read again from ConnectivityManager on every broadcast, and a missing
				// mobile NetworkInfo counts as DISCONNECTED, so devices without mobile data fall
				// into the wifi or no-network cases.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				mobileState = mobileInfo != null ? mobileInfo.getState() : State.DISCONNECTED;
				// Mobile connected without wifi: local playback pauses if the wifi-only preference
				// is on, then the configuration is refreshed. Wifi without mobile only refreshes.
				// When both are connected, no branch matches and nothing happens.
				if ((wifiState != null) && (mobileState != null)
						&& State.CONNECTED != wifiState
						&& State.CONNECTED == mobileState) {
					// 手机网络连接成功
					if ((com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils.isOnlyWifi())&&(mPlayerEngine != null && mPlayerEngine.isPlaying())) {
						mPlayerEngine.pause();
					}
					getTintingConfig();
				} else if (wifiState != null && mobileState != null
						&& State.CONNECTED == wifiState
						&& State.CONNECTED != mobileState) {
					// 无线网络连接成功
					getTintingConfig();
				} else if (wifiState == null && mobileState == null
						|| wifiState != null && mobileState != null
						&& State.CONNECTED != wifiState
						&& State.CONNECTED != mobileState) {
					// 手机没有任何的网络
					if (mPlayerEngine != null&&mPlayerEngine.isPlaying()) {
						// Playback keeps going when the last playTrack type was PLAYLIST_DOWNLOAD;
						// any other type is paused.
						if(playlistType != PlayConst.PLAYLIST_DOWNLOAD){
							mPlayerEngine.pause();
						}
					}
				}
			}
		}
			
			/**
			 * Sends two configuration requests whose results are only logged. It is called on each
			 * broadcast where exactly one of wifi and mobile is connected.
			 */
			public void getTintingConfig() {
				HttpRequstUtils.getUrlConfig(new HttpRequestCallbackListener() {

					@Override
					public void onSuccessStr(String result) {
						LogUtil.d("wl", "网络接口初始化成功");
					}

					@Override
					public void onSuccessObject(Object obj) {
						LogUtil.d("wl", "网络接口初始化成功");
					}

					@Override
					public void onFail(String msg) {
						LogUtil.d("wl", "网络接口初始化失败");
					}

					@Override
					public void onError() {
						LogUtil.d("wl", "网络接口初始化错误");
					}
				});
				HttpRequstUtils.getTTUrlConfig(new HttpRequestCallbackListener() {

					@Override
					public void onSuccessStr(String result) {
					}

					@Override
					public void onSuccessObject(Object obj) {
						LogUtil.d("wl", "--听听--网络接口初始化成功");
					}

					@Override
					public void onFail(String msg) {
					}

					@Override
					public void onError() {
					}
				});
			}

	   @Override
		public void onResume() {
		    super.onResume();
		    //连接宝宝时刷新mTvName显示的歌名
		    if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse&&mVPlayerBar != null){
		    	MpdManage.getInstance(getApplication()).updateTrackInfo(new UpdateTrackInfoListener() {
					
					@Override
					public void onSuccess(MPDStatus status,Music music) {
						LogUtil.d("wl", "获取宝宝当前播放歌曲信息---"+status+"----"+music);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("status", status);
						map.put("music", music);
						Message msg = Message.obtain();
						msg.what = 102;
						msg.obj = map;
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onError(String error) {
						LogUtil.d("wl", "获取宝宝当前播放歌曲信息失败");
						mHandler.sendEmptyMessage(103);
					}
				});
		    }
		    
		    //检查是否允许自动连接
			boolean isRencentconect = SharedPreferencesUtils.isReConnect();
			LogUtil.d("wl", "是否自动重连" + isRencentconect);
			if (isRencentconect) {
				String lastIp = SharedPreferencesUtils.getLastWifiIp();
				if (!TextUtils.isEmpty(lastIp)
						&& !MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD
								.isConnected() && BTApplication.reConnectCount <=3) {
					BTApplication.reConnectCount++;
					MpdManage.getInstance(getApplication()).connect(lastIp);
				}
			}
			StatisticsUtil.onResume(this,StatisticsUtil.UMENG);
	 }
		
		@Override
		protected void onStart() {
			// Receivers and the MPD status listener live from onStart to onStop, so a stopped
			// activity neither handles media keys nor follows remote track changes.
			super.onStart();
			//注册广播监听器
			registerBoradcastReceiver();
			//注册Mpd状态变化监听(用于获取当前播放歌曲信息)
			MpdManage.getInstance(getApplication()).oMPDAsyncHelper.addStatusChangeListener(statusChangeListener);
		}

		@Override
	    protected void onStop() {
	        super.onStop();
	        //取消注册广播监听器 (registered again in onStart)
	        unregisterReceiver(stateChangeReceiver);
	        unregisterReceiver(mpdConnectStateChangeReceiver);
	        //取消注册Mpd状态改变
	        MpdManage.getInstance(getApplication()).oMPDAsyncHelper.removeStatusChangeListener(statusChangeListener);
	    }
		
		@Override
		public void onPause(){
			super.onPause();
			StatisticsUtil.onPause(this,StatisticsUtil.UMENG);
		}
		
		@Override
		protected void onDestroy() {
	        // Teardown undoes what onCreate and bindPlayerService set up: the network receiver,
	        // the ActivityManager entry, the service binding and the media-button component.
	        super.onDestroy();
	        //取消注册网络变化监听
	        unRegisterNetStateChangeReceive();
	        ActivityManager.getInstance().removeActivity(this);
	        //释放资源
	        releaseResource();
	        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this,MediaButtonReceiver.class));
	    }
		
		/**
		 * 解绑播放服务
		 */
		protected void releaseResource() {
			// unbindService is called only once onServiceConnected has set mPlayerEngine.
			if (mPlayerEngine != null) {
				unbindService(mPlayerServiceConnection);
			}
		}
		
		/**
		 * 监听mpd状态改变
		 */
		private StatusChangeListener statusChangeListener = new StatusChangeListener() {
			
			@Override
			public void volumeChanged(MPDStatus mpdStatus, int oldVolume) {
			}
			
			@Override
			public void trackChanged(MPDStatus mpdStatus, int oldTrack) {
				// Each remote track change fetches the status and song again, so mHandler resolves
				// the title and mMpdPlayingTrack anew through message 102.
				MpdManage.getInstance(getApplication()).updateTrackInfo(new UpdateTrackInfoListener() {
					
					@Override
					public void onSuccess(MPDStatus status,Music music) {
						LogUtil.d("wl", "获取宝宝当前播放歌曲信息---"+status+"----"+music);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("status", status);
						map.put("music", music);
						Message msg = Message.obtain();
						msg.what = 102;
						msg.obj = map;
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onError(String error) {
						LogUtil.d("wl", "获取宝宝当前播放歌曲信息失败");
						mHandler.sendEmptyMessage(103);
					}
				});
			}
			
			@Override
			public void stateChanged(MPDStatus mpdStatus, String oldState) {
				 // Any state other than "play", including a null state, is reported as paused
				 // through message 105.
				 if(!"play".equals(mpdStatus.getState())){
					 mHandler.sendEmptyMessage(105);
                      LogUtil.d("wl", "--1111----"+oldState);
					}else{
						mHandler.sendEmptyMessage(104);
						LogUtil.d("wl", "--222----"+oldState);
					}
			}
			
			@Override
			public void repeatChanged(boolean repeating) {
			}
			
			@Override
			public void randomChanged(boolean random) {
			}
			
			@Override
			public void playlistChanged(final MPDStatus mpdStatus, int oldPlaylistVersion) {
			}
			
			@Override
			public void libraryStateChanged(boolean updating) {
			}
			
			@Override
			public void connectionStateChanged(boolean connected,
					boolean connectionLost) {
			}
		};
	
		/**
		 * mpd当前播放歌曲
		 */
		protected static Track mMpdPlayingTrack;
			
}
