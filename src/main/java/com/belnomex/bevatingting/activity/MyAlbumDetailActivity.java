/*
 * Shows one user-made album as a track list under a cover header that collapses on scroll. The
 * album is opened through startSelf with "id" and "name" extras, which setContentView reads.
 * findViews and initWidget wire the views, and onStart makes sure a controller exists, then
 * reloads mTracks through checkTracks. checkTracks switches between the empty layout and the
 * content layout and attaches the scroll listener. Playback has two routes: while the MPD
 * connection is up and BTApplication.isNoResponse is false, track URLs are queued on that server
 * and recorded in BevabbCorrespondingDao; otherwise the controller's media player manager plays a
 * temporary playlist.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.MyAlbumAddPopupWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.SongOptionPopupGridWindow;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAlbumDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Set by setController or created in onStart when still null; checkTracks, deleteTrack and
	 * every playback path call through it, so it must exist before they run.
	 */
	private BaseTtController mController;
	
	//无专辑时布局
	private View mVNoAlbum;
	//无专辑界面添加
	private View mVAddTrack;
	//无专辑界面标题
	private TextView mTvNoAlbumTitle;
	//无专辑界面返回键
	private View mVNoAlbumBack;
	//有内容主布局
	private View mVContentRoot;
	
	//顶部标题Bar根ViewGroup
	private View mVTitleRoot;
	//顶部标题Bar标题
	private TextView mTvTitle;
	//顶部标题Bar返回按钮
	private View mVBack;
	
	//封面背景图
	private ImageView mIvCoverBg;
	//专辑图标
	private ImageView mIvCoverIcon;
	//封面用于透明度改变使用
	private View mVCoverCover;
	//添加、收藏、推送按钮块
	private View mVCoverBtns;
	//添加按钮
	private View mVAdd;
	//收藏按钮
	private View mVFav;
	//收藏状态图标
	protected ImageView mIvAddToMyFav;
	//推送按钮
	private View mVPush;
	
	//歌曲列表头部跟布局
	private View mVMenuBarRoot;
	//歌曲列表头部-左侧播放按钮
	private View mVPlayAll;
	//歌曲列表头部-下载按钮
	private View mVDownload;
	//歌曲列表头部-编辑按钮
	private View mVBatch;
	//歌曲列表View
	private ListView mLvContent;
	
	//菜单栏从封面底部移动到最小位置的距离
	private int maxIndicatorTransferDy;
	//封面背景图+半透黑recoverbg高度
	private int coverHeight;
	//菜单栏最小顶部位置
	private int minIndicatorY;
	//封面按钮显示与隐藏状态管控的转换距离
	private int coverBtnShowTransY;
	//Theme颜色
	private int themeColor;
	
	/**
	 * Created in initWidget; onEnginePlay checks it for null because engine callbacks can come
	 * before it exists.
	 */
	private SongListAdapter mAdapter;
	
	/**
	 * Reloaded from the playlist manager on each checkTracks; null or empty means the empty layout
	 * is shown and onClick ignores all but the add and back buttons.
	 */
	private List<Track> mTracks;
	
	/**
	 * Playlist id taken from the "id" extra, defaulting to 0 when absent; used for loading,
	 * deleting and adding tracks.
	 */
	private int albumId;
	
	private String albumName;
	
	/**
	 * Makes the "beva2_album_sumup" event fire at most once per activity instance, shared by local
	 * item playback and the play-all button.
	 */
	protected boolean mIsAlbumPlayed;
	
	/**
	 * 歌单内部列表Item功能按钮点击回调
	 */
	SongListAdapter.OnInnerViewClickListener onInnerViewClickListener = new SongListAdapter.OnInnerViewClickListener() {
		@Override
		public void onMoreClick(int position) {
			// The position indexes mTracks, the same list that checkTracks last handed to the
			// adapter.
			Track track = mTracks.get(position);
			SongOptionPopupGridWindow window = new SongOptionPopupGridWindow(MyAlbumDetailActivity.this, track);
			window.setOnDeleteClickListener(new SongOptionPopupGridWindow.OnDeleteClickListener() {
				@Override
				public boolean onClick(SongOptionPopupGridWindow window, Track track) {
					// deleteTrack reloads mTracks afterwards, so the list and empty-state layout
					// follow the deletion.
					deleteTrack(track);
					return true;
				}
			});
			window.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
				@Override
				public boolean onClick(SongOptionPopupGridWindow window, Track track) {
					SharePopupWindow sharePopupWindow = new SharePopupWindow(MyAlbumDetailActivity.this,null);
					sharePopupWindow.setmShareObj(track);
					sharePopupWindow.showAtLocation(MyAlbumDetailActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
					return true;
				}
			});
			window.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
				@Override
				public boolean onClick(SongOptionPopupGridWindow window, Track track) {
					// With Bluetooth connected, the single track becomes a one-item temporary
					// playlist played locally, and the player screen opens with a bottom slide
					// animation.
					if(BlueToothConectUtil.getConnectState()){
						List<Track> playList = new ArrayList<Track>();
						playList.add(track);
						initPlayList(playList);
						mController.getMediaPlayerManager().play(playList, 0, PlayConst.PLAYLIST_TEMP);
						TipToast.makeText(MyAlbumDetailActivity.this,"推送成功，开始播放", Toast.LENGTH_SHORT).show();
						mController.startPlayingActivity(true);
						overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
						return true;
					}else{
						// Without Bluetooth, a live and responding MPD connection means the track
						// is already reachable, so only a tip is shown; otherwise the connect
						// prompt opens.
						if(MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse){
							TipToast.makeText(MyAlbumDetailActivity.this,"连接状态，无需推送", Toast.LENGTH_SHORT).show();
						}else{
							ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(MyAlbumDetailActivity.this);
							connectBevaBabyWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
						}
					}
					// Every branch reports the click as handled.
					return true;
				}
			});
			window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	};
	//MyalbumAdd弹窗中内容项点击监听
	private MyAlbumAddPopupWindow.OnInnerViewClickListener coverAddPopupInnerClickListener = new MyAlbumAddPopupWindow.OnInnerViewClickListener() {
		@Override
		public void onAddTrackClick() {
			mController.startAddTrackActivity(albumId, albumName, 1);
		}
		@Override
		public void onAddToMyAlbumClick() {
			mController.startAddToMyAlbumActivity(mTracks);
		}
	};
	/**
	 * 歌单内部列表Item点击回调
	 */
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The header view was added with null data, so tapping it yields null here and the
			// click is ignored.
			Object obj = parent.getAdapter().getItem(position);
			if (obj == null) {
				return;
			}
			Track item = (Track) obj;
			List<Track> playList = mAdapter.getData();
			
			// Remote route: used only while the MPD link is connected and the app has not flagged
			// it as unresponsive.
			if(MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse){
				try {
					try {
						// The remote playlist is cleared before queueing; a server error here is
						// only printed and queueing still goes ahead.
						MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.getPlaylist().clear();
					} catch (MPDServerException e) {
						e.printStackTrace();
					}
					BevabbCorrespondingDao dao = new BevabbCorrespondingDao(BTApplication.getInstance());
					URL mpdURL = new URL(item.getMp3Url());
					
					// The tapped track is queued first, then the loop appends the others in list
					// order, skipping the tapped one. For example, tapping list position 3 (data
					// index 2) queues index 2, then 0, 1, 3, 4 and so on.
					MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(mpdURL, true, true);
					for(int i=0;i<playList.size();i++){
						try {
							mpdURL = new URL(playList.get(i).getMp3Url());
						} catch (MalformedURLException e) {
							LogUtil.d("wl", e.toString());
							continue;
						}
						LogUtil.d("wl", "云端播放："+playList.get(i).getMp3Url());
						// 列表首项为头部View，position需减1
						if(i==(position-1)){
							continue;
						}
						MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(mpdURL, false, false);   
						
					}
					// The whole list is recorded with 0, even though the remote queue order
					// differs from it.
					dao.addTracks(playList, 0);
					showPlayerBar(true);
				} catch (MalformedURLException e) {
					LogUtil.d("wl", e.toString());
				}
				
			}else{
				initPlayList(playList);
				// List positions count the header view, so position 1 is data index 0.
				mController.getMediaPlayerManager().play(playList, position - 1, PlayConst.PLAYLIST_TEMP);
				
				if (!mIsAlbumPlayed) {
					mIsAlbumPlayed = true;
					HashMap<String,String> hashMap = new HashMap<String,String>();
					hashMap.put("album_name", "" + albumName);
					StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_album_sumup", hashMap,StatisticsUtil.UMENG);
				}
			}
		}
	};
	/**
	 * ListView滚动回调，改变菜单栏位置、顶部标题颜色与封面透明度
	 */
	private AbsListView.OnScrollListener onListScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 首先需判断是否第一个可见item为首个，即指标层现是否包含在Listview中
			ViewGroup.MarginLayoutParams mvMenuBarParams = (ViewGroup.MarginLayoutParams) mVMenuBarRoot.getLayoutParams();
			// Only while the header is the first visible row can its top offset tell how far the
			// cover has scrolled.
			if (firstVisibleItem == 0) {
				View firstVisibleItemV = view.getChildAt(0);
				if (firstVisibleItemV != null) {
					int top = firstVisibleItemV.getTop();
					// Worked example at density 2: coverHeight 560, minIndicatorY 96,
					// maxIndicatorTransferDy 464. A header top of -100 gives margin 460, which is
					// not below 96, so the menu bar sits at 460.
					int margin = coverHeight + top;
					if (margin < minIndicatorY) {
						if (mvMenuBarParams.topMargin != minIndicatorY) {
							mvMenuBarParams.topMargin = minIndicatorY;
							mVMenuBarRoot.setLayoutParams(mvMenuBarParams);
						}
						mVTitleRoot.setBackgroundColor(themeColor);
					} else {
						mvMenuBarParams.topMargin = margin;
						mVMenuBarRoot.setLayoutParams(mvMenuBarParams);
						float alpha;
						int disy = coverHeight - mvMenuBarParams.topMargin;
						// Continuing the example, disy = 560 - 460 = 100 and alpha = 100 / 464,
						// about 0.22. The shade darkens from 0 at rest toward 1 when the bar
						// reaches its minimum.
						alpha = (float) disy / maxIndicatorTransferDy;
						mVCoverCover.setAlpha(alpha);
						mVTitleRoot.setBackgroundColor(0x00000000);
						// coverBtnShowTransY is 140 at density 2, so the cover buttons hide once
						// the header has scrolled more than 140 px up.
						if (top < -coverBtnShowTransY) {
							mVCoverBtns.setVisibility(View.GONE);
						} else {
							mVCoverBtns.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// Once the header is off screen, the bar stays pinned at its minimum and the title
				// bar keeps the theme color.
				if (mvMenuBarParams.topMargin != minIndicatorY) {
					mvMenuBarParams.topMargin = minIndicatorY;
					mVMenuBarRoot.setLayoutParams(mvMenuBarParams);
				}
				mVTitleRoot.setBackgroundColor(themeColor);
			}
		}
	};
	
	/**
	 * Puts only "id" and "name"; getAlbum also reads "description" and "albumIcon", which this
	 * launcher does not set.
	 */
	public static void startSelf(Context context,int id,String albumName){
		Intent intent = new Intent(context, MyAlbumDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", albumName);
		context.startActivity(intent);
	}
	
	/**
	 * The cast throws ClassCastException unless the controller is a BaseTtController.
	 */
	public void setController(BaseFragmentActivityController controller) {
		this.mController = (BaseTtController) controller;
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_bevabb_album_detail);
		// Read here so that albumId and albumName are ready before initWidget sets the titles.
		albumId = getIntent().getIntExtra("id", 0);
		albumName = getIntent().getStringExtra("name");
	}
	
	@Override
	protected void findViews() {
		mVNoAlbum = findViewById(R.id.rlyt_myAlbumDetail_noAlbum);
		mVAddTrack = findViewById(R.id.tv_myAlbumDetail_add);
		mTvNoAlbumTitle = (TextView) findViewById(R.id.tv_myAlbumDetail_noAlbumTitle);
		mVNoAlbumBack = findViewById(R.id.iv_myAlbumDetail_noAlbumBack);
		
		mVContentRoot = findViewById(R.id.rlyt_albumDetail_contentRoot);
		
		// Applied to the title bar whenever the menu bar is pinned at its minimum position.
		themeColor = Color.parseColor("#ffd200");
		
		mVTitleRoot = findViewById(R.id.rlyt_title);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		mVBack = findViewById(R.id.iv_title_back);
		
		mIvCoverBg = (ImageView) findViewById(R.id.iv_cover_bg);
		mIvCoverIcon = (ImageView) findViewById(R.id.iv_cover_icon);
		mVCoverCover = findViewById(R.id.v_cover_cover);
		mVCoverBtns = findViewById(R.id.llyt_cover_btns);
		mVAdd = findViewById(R.id.llyt_cover_add);
		mVFav = findViewById(R.id.llyt_cover_fav);
		mIvAddToMyFav = (ImageView) findViewById(R.id.iv_cover_fav);
		mVPush = findViewById(R.id.llyt_cover_push);
		
		mVMenuBarRoot = findViewById(R.id.rlyt_songlsit_menuBar);
		mVPlayAll = findViewById(R.id.llyt_songlsit_leftBtn);
		mVDownload = findViewById(R.id.llyt_songlsit_rightBtn);
		mVBatch = findViewById(R.id.llyt_songlsit_rightBtn2);
		mLvContent = (ListView) findViewById(R.id.lv_content);
	}
	
	
	
	@Override
	protected void initWidget() {
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled to pixels, so the scroll math in onScroll works in pixels.
		coverHeight = (int) (density * 280);// coverviewheight=ifv.h=recoverbg.h
		// 列表头部高度：菜单栏高度+封面高度
		int listHeaderHeight = (int) (density * 60) + coverHeight;
		minIndicatorY = (int) (density * 48);
		// The distance the menu bar travels from the cover bottom to its pinned spot, and the
		// divisor for the cover alpha.
		maxIndicatorTransferDy = coverHeight - minIndicatorY;
		coverBtnShowTransY = (int) (density * 70);
		
		//无专辑界面布局
		mVAddTrack.setOnClickListener(this);
		mTvNoAlbumTitle.setText(albumName + "");
		mVNoAlbumBack.setOnClickListener(this);
		//顶部TitleBar标题、图标设置与布局设置
		mTvTitle.setText(albumName);
		mVBack.setOnClickListener(this);
		//封面按钮与封面背景
		mVAdd.setOnClickListener(this);
		mVFav.setOnClickListener(this);
		mVPush.setOnClickListener(this);
		mVFav.setVisibility(View.VISIBLE);
		initCoverBg();
		//歌单列表头部菜单按钮
		mVPlayAll.setOnClickListener(this);
		mVDownload.setOnClickListener(this);
		mVBatch.setOnClickListener(this);
		
		//歌单列表Listview设置
		View headV = new View(this);
		// A 1-px-wide blank header of listHeaderHeight reserves room for the cover and menu bar,
		// so the first track starts below them. It is added as not selectable, so it takes no item
		// clicks.
		AbsListView.LayoutParams headVParams = new AbsListView.LayoutParams(1, listHeaderHeight);
		headV.setLayoutParams(headVParams);
		mLvContent.addHeaderView(headV, null, false);
		mAdapter = new SongListAdapter();
		mLvContent.setAdapter(mAdapter);
		mAdapter.setOnInnerViewClickListener(onInnerViewClickListener);
		mLvContent.setOnItemClickListener(onItemClickListener);
		bindPlayerService(true);
	}

	@Override
	protected void adjustWidgetSize() {
		
	}
	
	private Bitmap mBmpAlbum;
	
	/**
	 * 初始化封面背景
	 */
	private void initCoverBg() {
		BitmapFactory.Options mBmpOptAlbumGb = new BitmapFactory.Options();
		// Decoding downsamples each dimension by this factor, so the stretched background comes
		// from a very small bitmap.
		mBmpOptAlbumGb.inSampleSize = 512;
		mIvCoverIcon.setImageResource(R.mipmap.ic_starring_default);
		mIvCoverIcon.setImageResource(R.mipmap.ic_album_default);
		// Kept in a field so onDestroy can recycle it.
		mBmpAlbum = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_album_default , mBmpOptAlbumGb);
		mIvCoverBg.setImageBitmap(mBmpAlbum);
	}
	
	/**
	 * Deletes by track id from playlist albumId, then reloads through checkTracks so the screen
	 * shows the new contents.
	 */
	public void deleteTrack(Track track) {
		List<Integer> mIdsNeedToDel = new ArrayList<Integer>();
		mIdsNeedToDel.add(track.getId());
		mController.getPlayListManager().deleteTracks(mIdsNeedToDel, albumId);
		checkTracks();
	}
	
	protected void checkTracks(){
		mTracks = mController.getPlayListManager().getTracksByPlayListId(albumId);
		// Either empty or null leads to the empty-album layout.
		if (mTracks != null && !mTracks.isEmpty() && mTracks.size() > 0) {
			mVNoAlbum.setVisibility(View.GONE);
			mVContentRoot.setVisibility(View.VISIBLE);
			mAdapter.setData(mTracks);
			// The scroll listener is attached only when tracks exist, since the empty layout has
			// no cover to animate.
			mLvContent.setOnScrollListener(onListScrollListener);
		} else {
			mVNoAlbum.setVisibility(View.VISIBLE);
			mVContentRoot.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Fallback when no controller was injected; its page-data loader does nothing because
		// tracks come from the playlist manager.
		if (mController == null) {
			mController = new BaseTtController(this) {

				@Override
				protected void loadPageData(String url, Object param) {
				}
			};
		}
		checkTracks();
		// The favorite icon is re-synced on each start from the collection manager's state for
		// this album.
		boolean added = mController.getCollectionManager().checkFavState(getAlbum());
		if(added){
			mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collected);
		}else{
			mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collect);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so a bitmap that is null or already recycled is not recycled again.
		if (mBmpAlbum != null && !mBmpAlbum.isRecycled()) {
			mBmpAlbum.recycle();
		}
	}

	
	@Override
	public void onClick(View v) {
		HashMap<String,String> hashMap = new HashMap<String,String>();
		// 无歌曲时只响应返回与添加
		if ((mTracks == null || mTracks.size() == 0) && !(v.getId() == R.id.iv_title_back || v.getId() == R.id.tv_myAlbumDetail_add || v.getId() == R.id.iv_myAlbumDetail_noAlbumBack)) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_title_back:
			this.finish();
			break;
		case R.id.llyt_cover_add:
			MyAlbumAddPopupWindow coverAddPopup = new MyAlbumAddPopupWindow(MyAlbumDetailActivity.this, coverAddPopupInnerClickListener);
			coverAddPopup.showAtLocation(mVContentRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			break;
		case R.id.llyt_cover_fav:
			Album ablum = getAlbum();
			// Toggles the favorite: a collected album is removed, otherwise it is added, and only
			// adding sends a statistics event.
			boolean added = mController.getCollectionManager().checkFavState(ablum);
			if(added){
				TipToast.makeText(MyAlbumDetailActivity.this,"取消收藏", Toast.LENGTH_SHORT).show();
				mController.getCollectionManager().deleteOneInFavAlbumList(ablum);
				mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collect);
			}else{
				TipToast.makeText(MyAlbumDetailActivity.this,"收藏成功", Toast.LENGTH_SHORT).show();
				mController.getCollectionManager().addOneInFavAlbumList(ablum);
				mIvAddToMyFav.setImageResource(R.mipmap.ic_album_detail_collected);
				hashMap.put("mplist_fav", "我的歌单-收藏:"+albumName);
				StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_my_playlist2", hashMap,StatisticsUtil.UMENG);
			}
			break;
		case R.id.llyt_cover_push:
			if(BlueToothConectUtil.getConnectState()){
				// Also checks for a non-empty list, so a push with no tracks does nothing.
				if (mTracks != null && mTracks.size() > 0) {
					initPlayList(mTracks);
					mController.getMediaPlayerManager().play(mTracks, 0, PlayConst.PLAYLIST_TEMP);
					TipToast.makeText(MyAlbumDetailActivity.this,"推送成功，开始播放", Toast.LENGTH_SHORT).show();
					mController.startPlayingActivity(true);
					overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_no);
				}
			}else{
				if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse){
					TipToast.makeText(MyAlbumDetailActivity.this,"连接状态，无需推送", Toast.LENGTH_SHORT).show();
				}else{
					ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(MyAlbumDetailActivity.this);
					connectBevaBabyWindow.showAtLocation(mVContentRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				}
			}
			
			break;
		case R.id.tv_myAlbumDetail_add:
			mController.startAddTrackActivity(albumId, albumName, 1);
			hashMap.put("add_track", "手机歌单-去添加单曲");
			StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_my_playlist3", hashMap,StatisticsUtil.UMENG);
			break;
		case R.id.iv_myAlbumDetail_noAlbumBack:
			this.finish();
			break;
		case R.id.llyt_songlsit_leftBtn:
			// Play-all on the remote server: index 0 is queued first, then the rest in order. The
			// earlier empty-list gate makes mTracks.get(0) valid.
			if(MpdManage.getInstance(BTApplication.getInstance()).oMPDAsyncHelper.oMPD.isConnected()&&!BTApplication.isNoResponse){
				int firstIndex = 0;
				try {
					BevabbCorrespondingDao dao = new BevabbCorrespondingDao(this);
					URL mpdURL = new URL(mTracks.get(firstIndex).getMp3Url());
					
					MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(mpdURL, true, true);
					for(int i=0;i<mTracks.size();i++){
						try {
							mpdURL = new URL(mTracks.get(i).getMp3Url());
						} catch (MalformedURLException e) {
							LogUtil.d("wl", e.toString());
							continue;
						}
						LogUtil.d("wl", "云端播放："+mTracks.get(i).getMp3Url());
						if(i==firstIndex){
							continue;
						}
						MpdManage.getInstance(BTApplication.getInstance()).addUrlToPlaylist(mpdURL, false, false);                                                   
				}
					// Records the whole list after queueing and opens the player screen; a bad
					// first URL skips all of this.
					dao.addTracks(mTracks, 0);
					showPlayerBar(true);
					mController.startPlayingActivity(true);
				} catch (MalformedURLException e) {
					LogUtil.d("wl", e.toString());
				}
				
			}else{
				// Local route: plays from index 0 as a temporary playlist.
				initPlayList(mTracks);
				mController.getMediaPlayerManager().play(mTracks, 0, PlayConst.PLAYLIST_TEMP);
				mController.startPlayingActivity(true);
			}
		
			// This statistics event is sent on both routes, even when the remote queueing failed.
			hashMap.put("mplist_all_play", "我的歌单-播放全部:"+albumName);
			StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_my_playlist2", hashMap,StatisticsUtil.UMENG);
			
			if (!mIsAlbumPlayed) {
				mIsAlbumPlayed = true;
				HashMap<String,String> hashMap_play = new HashMap<String,String>();
				hashMap_play.put("album_name", "" + albumName);
				StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_album_sumup", hashMap_play,StatisticsUtil.UMENG);
			}
			
			break;
		case R.id.llyt_songlsit_rightBtn:
			// Download runs only with a loaded list, while the statistics event is sent either
			// way.
			if (mTracks != null) {
				downloadAll(mTracks);
			}
			hashMap.put("mplist_all_download", "我的歌单-下载:"+albumName);
			StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_my_playlist2", hashMap,StatisticsUtil.UMENG);
			break;
		case R.id.llyt_songlsit_rightBtn2:
			mController.startMyAlbumDetailBatchActivity(albumId,albumName);
			hashMap.put("mplist_all_batch", "我的歌单-批量:"+albumName);
			StatisticsUtil.onEvent(MyAlbumDetailActivity.this, "beva2_my_playlist2", hashMap,StatisticsUtil.UMENG);
			break;
		}
	}
	
	/**
	 * Builds a new Album on each call from the intent extras and the current track count; the fav
	 * check and the fav toggle both use it.
	 */
	protected Album getAlbum() {
		Album ablum = new Album();
		ablum.setId(getIntent().getIntExtra("id", 0));
		ablum.setName(albumName + "");
		ablum.setDescription(getIntent().getStringExtra("description") + "");
		ablum.setPicUrl(getIntent().getStringExtra("albumIcon"));
		ablum.setCreator(Constants.Creator);
		ablum.setTrackNum(mTracks != null ? mTracks.size() : 0);
		return ablum;
	}
	
	@Override
	public void onEnginePlay(Track track) {
		if (track != null && mAdapter != null) {
			mAdapter.updatePlayingItem(track);
		}
	}
		
}
