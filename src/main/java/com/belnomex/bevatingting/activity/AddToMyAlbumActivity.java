/*
 * Lets the user pick a playlist to receive the tracks handed over by startSelf, or create a new
 * album first. onStart builds the AddTrackPageCtrl and reloads the list, which joins the
 * controller's albums with playlists from BevabbPlayListDao. A click stores the tracks through
 * BevabbCorrespondingDao or the controller, chosen by album name. The title's right button swaps
 * the list for a name field whose create button adds an album and reloads.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.MyAlbumlistAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.controller.AddTrackPageCtrl;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.db.BevabbPlayListDao;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: AddToMyAlbumActivity
* @Description: 添加到我的歌单
*/

public class AddToMyAlbumActivity extends BaseFragmentActivity implements View.OnClickListener {
	private MyAlbumlistAdapter mAdapter;
	private List<Album> mAlbums;
	private String mMyAlbumName;
	protected int id;
	protected View  mVBack, mVCreate,mVCreateContent;
	protected EditText mEdtName;
	protected TextView mTvTitle, mTvCreate;
	protected ListView mLvContent;
	protected AddTrackPageCtrl mController;
	/**
	 * Static rather than carried in the intent: each startSelf overwrites it, and it stays set
	 * after the activity ends, so a click sees the tracks from the latest launch, or null if none
	 * were ever set.
	 */
	private static List<Track> mTracks;

	public static void startSelf(Context context, List<Track> tracks) {
		Intent intent = new Intent(context, AddToMyAlbumActivity.class);
		mTracks = tracks;
		context.startActivity(intent);
	}


	/**
	 * Also passes the name of the source album, so picking that same album shows a toast instead
	 * of adding to it.
	 */
	public static void startSelf(Context context, List<Track> tracks, String MyAlbumName) {
		Intent intent = new Intent(context, AddToMyAlbumActivity.class);
		mTracks = tracks;
		intent.putExtra("MyAlbumName",MyAlbumName);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		// Null when the two-argument startSelf was used, which turns off the same-album check.
		mMyAlbumName=this.getIntent().getStringExtra("MyAlbumName");
		setContentView(R.layout.activity_add_to_my_album);
	}

	@Override
	protected void findViews() {
		mVBack = findViewById(R.id.rlyt_title_leftBtn);
		mVCreate=findViewById(R.id.rlyt_title_rightBtn);
		mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
		mLvContent=(ListView) findViewById(R.id.lv_addToMyAlbum_content);
		mVCreateContent=findViewById(R.id.rlyt_addToMyAlbum_create);
		mEdtName=(EditText) findViewById(R.id.edt_addToMyAlbum_name);
		mTvCreate=(TextView) findViewById(R.id.tv_addToMyAlbum_create);
	}

	@Override
	protected void adjustWidgetSize() {

	}

	@Override
	protected void initWidget() {
		mVCreate.setVisibility(View.VISIBLE);
		mVBack.setOnClickListener(this);
		mVCreate.setOnClickListener(this);
		mTvCreate.setOnClickListener(this);

		mAdapter = new MyAlbumlistAdapter();
		mLvContent.setAdapter(mAdapter);
		mLvContent.setOnItemClickListener(onItemClickListener);

		mVBack.findViewById(R.id.iv_title_lfetBtn).setVisibility(View.GONE);
		((TextView) mVBack.findViewById(R.id.tv_title_leftBtn)).setText("取消");
		((TextView) mVCreate.findViewById(R.id.tv_title_rightBtn)).setText("创建歌单");
		mTvTitle.setText("添加到我的歌单");
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// With no tracks handed over there is nothing to add, so the screen just closes.
			if (mTracks == null) {
				finish();
				return;
			}
			if(mMyAlbumName!=null&&mMyAlbumName.equals(mAlbums.get(position).getName())){
				TipToast.makeText(AddToMyAlbumActivity.this, "歌单已添加过", Toast.LENGTH_SHORT).show();
			} else {
				String name = mAlbums.get(position).getName();
				// 贝瓦歌单走贝瓦数据库，其余歌单走我的歌单
				if (name.equals("收藏列表") || name.equals("贝瓦童谣") || name.equals("贝瓦儿歌") || name.equals("贝瓦学堂") || name.equals("HappyEnglish") || name.equals("随便听听") || name.equals("睡前听听") || name.equals("路上听听") || name.equals("边听边动")) {
					BevabbCorrespondingDao bevabbCorrespondingDao = new BevabbCorrespondingDao(AddToMyAlbumActivity.this);
					Album album = mAlbums.get(position);
					// One BevaTrack with state 0 per track, so both lists given to
					// addTrackToPlaylist pair up by index.
					List<BevaTrack> bevabbTrackList = new ArrayList<>();
					for (int i = 0; i < mTracks.size(); i++) {
						BevaTrack bevabbTrack = new BevaTrack();
						bevabbTrack.setState(0);
						bevabbTrackList.add(bevabbTrack);
					}

					long res = bevabbCorrespondingDao.addTrackToPlaylist(mTracks,bevabbTrackList,album.getId());
					//根据返回值判断是否添加成功
					if (res >= 0) {
						TipToast.makeText(AddToMyAlbumActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						finish();
					} else if (res == -3) {
						TipToast.makeText(AddToMyAlbumActivity.this, "该歌单已添加过了", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					long result = mController.addTracksToMyAlbum(mTracks, mAlbums.get(position).getId());
					if (result >= 0) {
						TipToast.makeText(AddToMyAlbumActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						finish();
					} else if (result == -3) {
						TipToast.makeText(AddToMyAlbumActivity.this, "该歌单已添加过了", Toast.LENGTH_SHORT).show();
						finish();
					}
				}

			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Created once and reused; loadListData runs on every start, so albums changed elsewhere
		// show on return.
		if (mController == null) {
			mController = new AddTrackPageCtrl(this);
		}
		loadListData();
	}

	private void loadListData() {
		//1.取我的默认歌单
		mAlbums=mController.getMyAlbumList();
		// A null result becomes an empty list so device playlists can still be appended.
		if(null == mAlbums){
			mAlbums = new ArrayList<Album>();
		}
		//2.取贝瓦歌单
		if(MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse){
			BevabbPlayListDao bevabbPlayListDao = new BevabbPlayListDao(getApplicationContext());
			List<Album> bBplayLists = bevabbPlayListDao.getPlayLists();
			mAlbums.addAll(bBplayLists);
		}

		// An empty list goes straight to the create form and hides the create button.
		if (mAlbums != null && mAlbums.size() > 0) {
			mVCreateContent.setVisibility(View.GONE);
			mLvContent.setVisibility(View.VISIBLE);
			mVCreate.setVisibility(View.VISIBLE);
			mAdapter.setData(mAlbums);
		} else {
			mLvContent.setVisibility(View.GONE);
			mVCreateContent.setVisibility(View.VISIBLE);
			mVCreate.setVisibility(View.GONE);
		}
	}

	/**
	 * With the create form showing, back reloads, which restores the list only if albums exist;
	 * otherwise it closes.
	 */
	protected void onBackBtnClick() {
		// 正在显示创建歌单输入框时，返回歌单列表
		if (mVCreateContent.getVisibility() == View.VISIBLE) {
			loadListData();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlyt_title_leftBtn:
				finish();
				break;
			case R.id.rlyt_title_rightBtn:
				mLvContent.setVisibility(View.GONE);
				mVCreateContent.setVisibility(View.VISIBLE);
				mVCreate.setVisibility(View.GONE);
				break;
			case R.id.tv_addToMyAlbum_create:
				String name=mEdtName.getText().toString();
				// The list is reloaded only when createAlbum returns true, so the new album
				// appears in place of the form.
				if(mController.createAlbum(name,mTvTitle)){
					loadListData();
					mVCreate.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
		}
	}
}
