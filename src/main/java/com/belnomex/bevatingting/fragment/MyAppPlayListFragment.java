/*
 * Lists the playlists the current creator made on the phone. On each start, onStart fetches them
 * through the controller's playlist manager and hands them to setData, which switches between an
 * empty placeholder and the list. A row tap opens that playlist's detail screen, and the create
 * and batch buttons open the matching controller screens. setController must have supplied a
 * BaseTtController before onStart runs, because onStart dereferences mController.
 */
package com.belnomex.bevatingting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.MyAlbumlistAdapter;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.media.Album;

import java.util.HashMap;
import java.util.List;

public class MyAppPlayListFragment extends SongListFragment {

	/**
	 * This list also backs the adapter, and item clicks index into it, so its order must match the
	 * rows shown.
	 */
	private List<Album>	mAlbums;

	private View			mVNoAlbum;
	private View			mVHasAlbum;

	private TextView mTvCreate;
	private LinearLayout mLlytCreate;
	private LinearLayout		mLlytBatch;
	private ListView			mLvContent;

	private MyAlbumlistAdapter	mAdapter;

	private BaseTtController mController;

	@Override
	public void setController(BaseFragmentActivityController controller) {
		// The cast throws ClassCastException if the host passes any controller that is not a
		// BaseTtController.
		mController = (BaseTtController)controller;
	}

	public void setData(List<Album> data) {
		mAlbums = data;
		// Before initViews has created the adapter, a call only stores the list; onStart calls
		// again once the views exist.
		if(null != mAdapter) {
			// A null or empty list shows the placeholder and leaves the adapter holding its
			// previous data.
			if(null != mAlbums && mAlbums.size() > 0) {
				mVNoAlbum.setVisibility(View.GONE);
				mVHasAlbum.setVisibility(View.VISIBLE);
				mAdapter.setData(mAlbums);
			} else {
				mVNoAlbum.setVisibility(View.VISIBLE);
				mVHasAlbum.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myalbum, null);
	}

	@Override
	protected void findViews(View rootV) {
		mVNoAlbum = rootV.findViewById(R.id.rlyt_myAlbum_noAlbum);
		mTvCreate = (TextView)rootV.findViewById(R.id.tv_myAlbum_create);
		mVHasAlbum = rootV.findViewById(R.id.rlyt_myAlbum_hasAlbum);
		mLlytCreate = (LinearLayout)rootV.findViewById(R.id.llyt_myAlbum_create);
		mLlytBatch = (LinearLayout)rootV.findViewById(R.id.llyt_myAlbum_batch);
		mLvContent = (ListView)rootV.findViewById(R.id.lv_myAlbum_content);
	}

	@Override
	protected void initViews() {
		mAdapter = new MyAlbumlistAdapter();
		mLvContent.setAdapter(mAdapter);

		mTvCreate.setOnClickListener(this);
		mLlytCreate.setOnClickListener(this);
		mLlytBatch.setOnClickListener(this);

		mLvContent.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloaded on every start, so playlists created or edited on other screens appear when the
		// user returns.
		mAlbums = mController.getPlayListManager().getPlayLists(Constants.getPlaylistCreater());
		setData(mAlbums);
	}

	/**
	 * 专辑列表单击
	 */
	private ListView.OnItemClickListener	mOnItemClickListener	= new ListView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The row position is used directly as an index into mAlbums.
			Album album = mAlbums.get(position);
			mController.startMyAlbumDetailActivity(album.getId(), album.getName());
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// The text link and the layout both start playlist creation, so the first case falls
			// through.
			case R.id.tv_myAlbum_create:
			case R.id.llyt_myAlbum_create:
				mController.startCreateMyAlbumActivity();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("create_my_playlist", "手机歌单-创建歌单");
				StatisticsUtil.onEvent(getActivity(),
						"beva2_my_playlist3",map, StatisticsUtil.UMENG);
				break;
			case R.id.llyt_myAlbum_batch:
				mController.startMyAlbumBatchActivity();
				break;
		}
	}
}
