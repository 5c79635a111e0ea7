/*
 * Lets the user pick single tracks from recent plays, favorites, completed downloads, a keyword
 * search or a hot-tag search, and add a tapped track to the playlist whose id and name arrive in
 * the Intent. One screen swaps between a source panel (mVSource) and one shared ListView
 * (mLvList), and every source feeds the same adapter. onStart reloads the three local lists and
 * fetches hot tags, while searches fill mSearchTracks through network callbacks. The "type" extra
 * decides whether a tapped track is stored through BevabbCorrespondingDao or through the page
 * controller.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.AddTrackListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.AlbumlistByTagIDJson;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.bean.SearchCues;
import com.belnomex.bevatingting.bean.SearchResultJson;
import com.belnomex.bevatingting.bean.SonglistJson;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.AddTrackPageCtrl;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.AlbumInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.SearchInterface;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.layout.FlowLayout;
import com.belnomex.bevatingting.view.popups.TipToastWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four track lists are created in initWidget, and the loaders called from onStart clear and
 * refill them, so those loaders depend on initWidget having already run.
 */
public class AddTrackActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	//最近播放、我的收藏、下载完成
	private View mVRecent, mVMyFav, mVDownload;
	//最近播放、我的收藏、下载完成数量
	private TextView mTvRecentCount, mTvFavCount, mTvDownlaodCount;
	//搜索框
	private EditText mEdtSearch;
	//搜索框左边搜索图标
	private View mVSearch;
	//搜索按钮
	private TextView mTvSearch;
	//热门搜索布局
	private FlowLayout mFlowHot;
	/**
	 * Backing list for one source; onClick hands this same instance to the adapter through
	 * setData.
	 */
	private List<Track> mRecentTracks;
	private List<Track> mFavTracks;
	private List<Track> mSearchTracks;
	private List<Track> mDownloadTracks;
	
	// data
	protected int mId; // 歌单id
	/**
	 * Never null after setContentView, so the success toast "已添加到歌单:" + mName cannot print "null".
	 */
	protected String mName; // 歌单名称

	// widgets in title (包含在title中的控件)
	protected View rootV;
	protected View mVBack;
	protected TextView mTvTitle;
	protected View mVClose;
	
	// widgets
	private View mVSource;
	private ListView mLvList;

	// variables
	protected AddTrackPageCtrl mController;
	private AddTrackListAdapter mAdapter;
	/**
	 * Latest hot-word answer; each tag view's click handler looks up its tagId here by the index
	 * stored in the view's tag.
	 */
	private SearchCues searchCues;
	/**
	 * Bumped by every hot-tag search so guardHotSearch can drop answers from older ones. Example:
	 * tap tag A (seq 1), then tag B (seq 2); A's late song lists carry seq 1, which no longer
	 * equals 2, so they are ignored.
	 */
	private int mHotSearchSeq;
	
	// Intent
	public static void startSelf(Context context, int id, String name, int type) {
		Intent intent = new Intent(context, AddTrackActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_add_track);
		mId = getIntent().getIntExtra("id", 0);
		mName = getIntent().getStringExtra("name");
		//如果该歌单没有名称，则设置名称为空
		if(TextUtils.isEmpty(mName))
			mName = "";
	}

	@Override
	protected void findViews() {
		rootV = findViewById(R.id.rlyt_addTrack_root);
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		mVClose = findViewById(R.id.rlyt_title_rightBtn);
		mEdtSearch = (EditText)findViewById(R.id.edt_addTrack_keyword);
		mVSearch = findViewById(R.id.iv_addTrack_search);
		mTvSearch = (TextView)findViewById(R.id.tv_addTrack_search);
		mVRecent = findViewById(R.id.rlyt_addTrack_recent);
		mVMyFav = findViewById(R.id.rlyt_addTrack_collect);
		mVDownload = findViewById(R.id.rlyt_addTrack_download);
		mTvRecentCount = (TextView) findViewById(R.id.tv_addTrack_recentCount);
		mTvFavCount = (TextView) findViewById(R.id.tv_addTrack_collectCount);
		mTvDownlaodCount = (TextView) findViewById(R.id.tv_addTrack_downloadCount);
		mFlowHot = (FlowLayout) findViewById(R.id.flow_addTrack_hot);
		mVSource = findViewById(R.id.rlyt_addTrack_chooseSource);
		mLvList = (ListView) findViewById(R.id.lv_addTrack_list);
	}
	
	@Override
	protected void initWidget() {
		mVBack.setOnClickListener(this);
		mTvTitle.setText("添加单曲");
		// The title's right button is reused as a close button that finishes the activity.
		mVClose.setVisibility(View.VISIBLE);
		((TextView)mVClose.findViewById(R.id.tv_title_rightBtn)).setText("关闭");
		mVClose.setOnClickListener(this);
		mVSource.setVisibility(View.VISIBLE);
		// The screen starts on the source panel; the visibility of mLvList is the state
		// onBackBtnClick checks to decide what back does.
		mLvList.setVisibility(View.GONE);
		mAdapter = new AddTrackListAdapter();
		mLvList.setAdapter(mAdapter);
		mLvList.setOnItemClickListener(onItemClickListener);
		mRecentTracks = new ArrayList<Track>();
		mFavTracks = new ArrayList<Track>();
		mSearchTracks = new ArrayList<Track>();
		mDownloadTracks = new ArrayList<Track>();
		mVSearch.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mVRecent.setOnClickListener(this);
		mVMyFav.setOnClickListener(this);
		mVDownload.setOnClickListener(this);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On the keyboard's search action the soft keyboard is hidden first, then the
				// block below runs the same search as the search button.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					}
				}
				// Empty text only shows a toast. Returning false leaves the action unconsumed, so
				// the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(TextUtils.isEmpty(mEdtSearch.getText().toString())){
						TipToast.makeText(getApplicationContext(), "搜索内容不能为空，请输入", Toast.LENGTH_SHORT).show();
					}else{
						if (TextUtils.isEmpty(mEdtSearch.getText())) {
							TipToast.makeText(AddTrackActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
						} else {
							mTvTitle.setText("搜索结果");
							initSearchList();
							mVSource.setVisibility(View.GONE);
							mLvList.setVisibility(View.VISIBLE);
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void adjustWidgetSize() {

	}

	/**
	 * 标题栏返回按钮被点击
	 */
	protected void onBackBtnClick() {
		// A visible list means a source is open, so back closes it and restores the title; only
		// from the panel does back finish the activity.
		if(mLvList.getVisibility() == View.VISIBLE){
			mTvTitle.setText("添加单曲");
			mLvList.setVisibility(View.GONE);
			mVSource.setVisibility(View.VISIBLE);
		}else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Created once and kept across restarts; it must exist before the loaders below run,
		// because they read managers from it.
		if(mController == null)
			mController = new AddTrackPageCtrl(this);
		// Reloaded on every start so the counts reflect plays, favorites and downloads that
		// changed while the activity was stopped.
		initRecentList();
		initMyFavList();
		initMyDownloadList();
		initHotSearch();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//返回统计
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("add_track_back","手机歌单-去添加单曲返回");
		StatisticsUtil.onEvent(this, "beva2_my_playlist3", event, StatisticsUtil.UMENG);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyt_addTrack_download:
			// The list opens only when there is something to show; an empty source leaves the
			// panel in place and shows a toast.
			if (mDownloadTracks != null && mDownloadTracks.size() > 0) {
				mTvTitle.setText("我的下载");
				mAdapter.setData(mDownloadTracks);
				mVSource.setVisibility(View.GONE);
				mLvList.setVisibility(View.VISIBLE);
			} else {
				TipToast.makeText(this, "你还没有下载完成的单曲", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_addTrack_search:
		case R.id.iv_addTrack_search:
			// TextUtils.isEmpty accepts the Editable directly, so empty text is caught without
			// calling toString.
			if (TextUtils.isEmpty(mEdtSearch.getText())) {
				TipToast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			} else {
				mTvTitle.setText("搜索结果");
				initSearchList();
				mVSource.setVisibility(View.GONE);
				mLvList.setVisibility(View.VISIBLE);
				hideSoftInput(mEdtSearch);
			}
			break;
		case R.id.rlyt_addTrack_recent:
			if (mRecentTracks != null && mRecentTracks.size() > 0) {
				mTvTitle.setText("最近播放");
				mAdapter.setData(mRecentTracks);
				mVSource.setVisibility(View.GONE);
				mLvList.setVisibility(View.VISIBLE);
			} else {
				TipToast.makeText(this, "你最近还没有播放单曲", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlyt_addTrack_collect:
			if (mFavTracks != null && mFavTracks.size() > 0) {
				mTvTitle.setText("我的收藏");
				mAdapter.setData(mFavTracks);
				mVSource.setVisibility(View.GONE);
				mLvList.setVisibility(View.VISIBLE);
			}else {
				TipToast.makeText(this, "你还没有收藏的单曲", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlyt_title_leftBtn: //标题栏返回
			onBackBtnClick();
			break;
		case R.id.rlyt_title_rightBtn: //关闭按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	public void initRecentList() {
		// Cleared before refilling so repeated onStart calls don't duplicate entries; the count
		// label shows the refilled size, 0 when the manager returns null or an empty list.
		mRecentTracks.clear();
		List<Track> tracks = mController.getMediaPlayerManager()
				.getRecentPlaylist();
		if (tracks != null && tracks.size() > 0)
			mRecentTracks.addAll(tracks);
		mTvRecentCount.setText(mRecentTracks.size() + "");
	}

	public void initMyFavList() {
		mFavTracks.clear();
		List<Track> favTracks = mController.getCollectionManager().getFavTrackList();
		if (favTracks != null) {
			mFavTracks.addAll(favTracks);
		}
		// The label uses the manager's list size, which equals mFavTracks.size() because
		// mFavTracks was just cleared and then given the same items.
		int size = 0;
		if(favTracks != null){
			size = favTracks.size();
		}
		mTvFavCount.setText(size + "");
	}

	public void initMyDownloadList() {
		mDownloadTracks.clear();
		List<Track> downloadTracks = BTApplication.getDownloadManager().getCompletedJobs();
		if(downloadTracks != null){
			mDownloadTracks.addAll(downloadTracks);
		}
		// A null job list leaves the cleared list empty, so the label reads 0.
		mTvDownlaodCount.setText(mDownloadTracks.size() + "");
	}
	
	public void initSearchList() {
		// Results arrive later in httpRequestCallbackListener, which appends to mSearchTracks, so
		// it is emptied before the request is made.
		mSearchTracks.clear();
		mController.getSearchManager().searchByKeyword(mEdtSearch.getText().toString(), 0, 100, 
				false, httpRequestCallbackListener);
		// The list is blanked and the loading view shown while the answer is pending.
		mAdapter.setData(null);
		showLoadingView(true);
		showFailView(false);
	}
	
	public void initHotSearchList(int tagId) {
		mSearchTracks.clear();
		// The sequence number is captured before any request so that every song-list callback from
		// this tap compares against it.
		final int seq = ++mHotSearchSeq;
		AlbumInfoInterface albumInfoInterface = new AlbumInfoController();
		// A two-stage fetch: albums for the tag, then one song-list request per album. Each
		// guarded answer appends to mSearchTracks, so with 3 albums the list grows three times and
		// the adapter is reset after each answer.
		albumInfoInterface.getAlbumsByTagId(tagId, 0, 20, new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String result) {
			}

			@Override
			public void onSuccessObject(Object obj) {
				showLoadingView(false);
				AlbumlistByTagIDJson albumlistByTagIDJson = (AlbumlistByTagIDJson) obj;
				AlbumInfoController mAlbumInfoManager = new AlbumInfoController();
				List<Album> albums = albumlistByTagIDJson.getPlists();
				// With no albums no song requests are made, so the fail view is shown at once.
				if (albums.isEmpty()) {
					showFailView(true);
					return;
				}
				for (Album album : albums) {
					mAlbumInfoManager.getSongListByPlistId(album.getId(), 0,
						100, guardHotSearch(seq));
				}
			}

			@Override
			public void onFail(String msg) {
				// This failure view uses its own icon and text with no buttons, unlike the default
				// one from showFailView(boolean).
				showFailView(true, R.mipmap.ic_my_album_beva,
						"啊哦~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
				showLoadingView(false);
			}

			@Override
			public void onError() {
				showFailView(true, R.mipmap.ic_my_album_beva,
						"啊哦~没有搜到任何相关内容\n可以试试输入关键字搜索哟", null, null, null);
				showLoadingView(false);
			}
		});
		mAdapter.setData(null);
		showLoadingView(true);
		showFailView(false);
	}
	
	public void initHotSearch(){
		SearchInterface searchInterface = new SearchController();
		searchInterface.getHotWordAndCategory(new HttpRequestCallbackListener() {
			
			@Override
			public void onSuccessStr(String result) {
				
			}
			
			@Override
			public void onSuccessObject(Object obj) {
				// Removing the old views first keeps each tag's stored index in step with the new
				// searchCues.
				searchCues = (SearchCues)obj;
				// onStart asks again on every start, so the tags of the last answer replace the old ones.
				mFlowHot.removeAllViews();
				if (searchCues.getHotTag() != null && searchCues.getHotTag().size() > 0) 
					for (int i = 0; i < searchCues.getHotTag().size(); i++) {
						TextView tv = new TextView(AddTrackActivity.this);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						tv.setBackgroundResource(R.drawable.search_keyword_bg_selector);
						// setPadding and setMargins take raw pixels, while the text size above is
						// given in sp.
						tv.setPadding(20, 10, 20, 10);
						tv.setText(searchCues.getHotTag().get(i).name);
						// The list index is stored so the shared click code can find this tag's
						// tagId in searchCues.
						tv.setTag(i);
						FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
						mFlowHot.addView(tv, params);
						FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) tv.getLayoutParams();
						lp.setMargins(20, 30, 20, 0);
						tv.setLayoutParams(lp);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int position = (Integer)v.getTag();
								int tagId = searchCues.getHotTag().get(position).tagId;
								mTvTitle.setText("搜索结果");
								initHotSearchList(tagId);
								mVSource.setVisibility(View.GONE);
								mLvList.setVisibility(View.VISIBLE);
								hideSoftInput(mEdtSearch);
							}
						});
				}
			}
			
			@Override
			public void onFail(String msg) {
				
			}
			
			@Override
			public void onError() {
				
			}
		});
	}
	
	//数据请求回调监听
	private HttpRequestCallbackListener httpRequestCallbackListener = new HttpRequestCallbackListener() {

		@Override
		public void onSuccessStr(String result) {
		}

		@Override
		public void onSuccessObject(Object obj) {
			showLoadingView(false);
			if(SonglistJson.class.isInstance(obj)){
				mFavTracks.addAll(((SonglistJson)obj).getTracks());
				mTvFavCount.setText(mFavTracks.size()+"");
				showFailView(false);
			}else if(SearchResultJson.class.isInstance(obj)){
				mSearchTracks.addAll(((SearchResultJson)obj).getTracks());
				if (mSearchTracks.size() > 0) {
					mAdapter.setData(mSearchTracks);
					showFailView(false);
				} else{
					showFailView(true);
				}
			}
		}

		@Override
		public void onFail(String msg) {
			showLoadingView(false);
			// On failure, results already shown are kept, and the fail view appears only when
			// nothing has been collected.
			if(mSearchTracks.size()>0){
				showFailView(false);
			}else{
				showFailView(true);
			}
		}

		@Override
		public void onError() {
			showLoadingView(false);
			if(mSearchTracks.size()>0){
				showFailView(false);
			}else{
				showFailView(true);
			}
		}
	};
	
	/**
	 * Default empty-result view whose "返回" button switches back to the source panel and hides the
	 * fail view again.
	 */
	private void showFailView(boolean show) {
		showFailView(show, R.mipmap.ic_search_noresult,
				"糟糕，没有找到相关内容", "返回", null, new BaseFragmentActivity.OnFailViewBtnClickListener() {
					@Override
					public void onBtn1Click() {
						mVSource.setVisibility(View.VISIBLE);
						mLvList.setVisibility(View.GONE);
						showFailView(false);
					}
					@Override
					public void onBtn2Click() {
					}
				});
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter's current data is read, so the position maps to whichever source list is
			// open at the time.
			Track track = mAdapter.getData().get(position);
			if (track != null) {
				LogUtil.d("wl", "添加单曲到歌单类型---" + getIntent().getIntExtra("type", 0));
				// Type 2 path: the DAO takes a one-item track list and a matching one-item
				// BevaTrack list with state 0. A result above 0 means added, -3 means already in
				// the playlist, and anything else means failure.
				if(getIntent().getIntExtra("type", 0) == 2){
					List<Track> list = new ArrayList<>();
					List<BevaTrack> beva = new ArrayList<>();
					BevaTrack bevaTrack = new BevaTrack();
					bevaTrack.setState(0);
					list.add(track);
					beva.add(bevaTrack);
					BevabbCorrespondingDao bevabbCorrespondingDao = new BevabbCorrespondingDao(AddTrackActivity.this);
					long i = bevabbCorrespondingDao.addTrackToPlaylist(list,beva, mId);
					if (i > 0) {
						// Every result toast is drawn at the top-left of rootV, pushed down by the
						// status bar height.
						new TipToastWindow(AddTrackActivity.this, "已添加到歌单:"
								+ mName, 1).showAtLocation(
								rootV, Gravity.TOP | Gravity.LEFT, 0,
								Constants.StatusBarHeight);
				}else if (i == -3) {
					new TipToastWindow(AddTrackActivity.this, "单曲已添加过", 2).showAtLocation(rootV, Gravity.TOP | Gravity.LEFT, 0, Constants.StatusBarHeight);
				}else {
					new TipToastWindow(AddTrackActivity.this, "添加失败", 2).showAtLocation(rootV, Gravity.TOP | Gravity.LEFT, 0, Constants.StatusBarHeight);
				}
				}else{
				List<Track> tracks = new ArrayList<Track>();
				tracks.add(track);
				// Controller path, read with the same result codes as the DAO path: above 0 added,
				// -3 duplicate, otherwise failed.
				long i = mController.addTracksToMyAlbum(tracks, mId);
					Log.d("test", Constants.StatusBarHeight+"");
				if (i > 0) {
						new TipToastWindow(AddTrackActivity.this, "已添加到歌单:"
								+ mName, 1).showAtLocation(
								rootV, Gravity.TOP | Gravity.LEFT, 0,
								Constants.StatusBarHeight);
				}else if (i == -3) {
					new TipToastWindow(AddTrackActivity.this, "单曲已添加过", 2).showAtLocation(rootV, Gravity.TOP | Gravity.LEFT, 0, Constants.StatusBarHeight);
				}else {
					new TipToastWindow(AddTrackActivity.this, "添加失败", 2).showAtLocation(rootV, Gravity.TOP | Gravity.LEFT, 0, Constants.StatusBarHeight);
				}
			}
			}
		}
	};
	
	/**
	 * Reached only through guardHotSearch. The cast assumes every answer is a SonglistJson from
	 * getSongListByPlistId.
	 */
	private HttpRequestCallbackListener hotSearchHttpCallback = new HttpRequestCallbackListener() {
		
		@Override
		public void onSuccessStr(String result) {
			
		}
		
		@Override
		public void onSuccessObject(Object obj) {
			showLoadingView(false); 
			// Appends instead of replacing, because one tag search produces one answer per album.
			mSearchTracks.addAll(((SonglistJson)obj).getTracks());
			if (mSearchTracks.size() > 0) {
				mAdapter.setData(mSearchTracks);
				showFailView(false);
			}else
				showFailView(true);
		}
		
		@Override
		public void onFail(String msg) {
			showLoadingView(false);
			// A failing album keeps the songs already collected from other albums and shows the
			// fail view only when none have arrived.
			if(mSearchTracks.size()>0){
				showFailView(false);
			}else{
				showFailView(true);
			}
		}
		
		@Override
		public void onError() {
			showLoadingView(false);
			if(mSearchTracks.size()>0){
				showFailView(false);
			}else{
				showFailView(true);
			}
		}
	};
	
	/**
	 * Wraps hotSearchHttpCallback so each callback is forwarded only while seq still equals
	 * mHotSearchSeq, that is, only for the most recent hot-tag search.
	 */
	private HttpRequestCallbackListener guardHotSearch(final int seq) {
		return new HttpRequestCallbackListener() {
			@Override
			public void onSuccessStr(String result) {
				if (seq == mHotSearchSeq) hotSearchHttpCallback.onSuccessStr(result);
			}

			@Override
			public void onSuccessObject(Object obj) {
				if (seq == mHotSearchSeq) hotSearchHttpCallback.onSuccessObject(obj);
			}

			@Override
			public void onFail(String msg) {
				if (seq == mHotSearchSeq) hotSearchHttpCallback.onFail(msg);
			}

			@Override
			public void onError() {
				if (seq == mHotSearchSeq) hotSearchHttpCallback.onError();
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same two-step rule as the title's back button and is
		// always consumed.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			onBackBtnClick();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
