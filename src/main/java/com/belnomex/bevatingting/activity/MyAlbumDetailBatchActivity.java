/*
 * Lets the user pick tracks from one of their own albums and act on them in bulk. startSelf stores
 * the album id in a static field and starts the screen, and initListAdapter then loads that
 * album's tracks into a list shown in batch mode. Every action reads mSelectedItem as positions
 * into mTracks, so the two must describe the same list. Delete, download and add-to-album hand the
 * chosen tracks on and close the screen. Push plays them locally, reports that no push is needed,
 * or opens a connect window, and in each case leaves the screen open.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumDetailBatchActivity extends RecentPlayBatchActivity {

	/**
	 * Album id read by initListAdapter and onDeleteClick. It is static, so it holds whatever the
	 * latest startSelf call stored, and every instance of this screen shares it.
	 */
	private static int id;
	private static String name;
	

	/**
	 * The id must be stored before the intent is sent, because the new screen reads it from the
	 * static field and not from intent extras.
	 */
	public static void startSelf(Context context, String name, int id) {
		MyAlbumDetailBatchActivity.id = id;
		MyAlbumDetailBatchActivity.name = name;
		Intent intent = new Intent(context, MyAlbumDetailBatchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Share and collect are hidden here, and their handlers below are empty.
		mVShare.setVisibility(View.GONE);
		mVCollect.setVisibility(View.GONE);
		bindPlayerService(false);
	}

	@Override
	protected void initListAdapter() {
		// Tracks come from the play-list manager by album id, and a position in the list view is
		// an index into this list.
		mTracks = mController.getPlayListManager().getTracksByPlayListId(id);
		mSelectedItem = new ArrayList<Integer>();
		mAdapter = new SongListAdapter();
		mLvContent.setAdapter(mAdapter);
		mAdapter.setBatchMode(true);
		mAdapter.setSelectedItem(mSelectedItem);
		mAdapter.setData(mTracks);
		mLvContent.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onCollect() {
	}

	@Override
	protected void onShare() {
	}

	@Override
	protected void onDeleteClick() {
		// An empty or absent selection only shows a hint; the same guard opens every action
		// handler.
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (Integer position : mSelectedItem) {
			// Selected positions are turned into track ids here, because deleteTracks takes ids
			// together with the album id.
			ids.add(mTracks.get(position).getId());
		}
		// The selected ids are passed on before the screen closes.
		mController.getPlayListManager().deleteTracks(ids, id);
		finish();
	}

	@Override
	protected void onDownloadClick() {
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Integer position : mSelectedItem) {
			tracks.add(mTracks.get(position));
		}
		downloadAll(tracks);
		finish();
	}

	@Override
	protected void onAddToMyAlbumClick() {
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Integer position : mSelectedItem) {
			tracks.add(mTracks.get(position));
		}
		
		mController.startAddToMyAlbumActivity(tracks);
		finish();
	}

	@Override
	protected void onPushClick() {
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Integer position : mSelectedItem) {
			tracks.add(mTracks.get(position));
		}
        // There are three cases. With Bluetooth connected, the tracks play at once as a temporary
        // play list from index 0. With the MPD link up and no lost response, nothing is pushed.
        // Otherwise a window asking the user to connect opens at the bottom left.
        if (BlueToothConectUtil.getConnectState()) {
        	initPlayList(tracks);
			mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
			TipToast.makeText(MyAlbumDetailBatchActivity.this, "推送成功，开始播放",Toast.LENGTH_SHORT).show();
		} else if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
			TipToast.makeText(MyAlbumDetailBatchActivity.this, "连接状态，无需推送",Toast.LENGTH_SHORT).show();
			return;
		} else {
			ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(
					MyAlbumDetailBatchActivity.this);
			connectBevaBabyWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.LEFT | Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Forwards list taps to the inherited onListItemClick.
	 */
	protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onListItemClick(parent, view, position, id);
		}
	};
	

}
