/*
 * Batch edit screen for completed downloads, reusing RecentPlayBatchActivity's list, selection and
 * buttons. initWidget hides the download, share and collect actions, and initListAdapter fills the
 * list from getCompleteDownloadTracks. Delete and add-to-album act on the selected positions and
 * then finish the screen. Share does nothing here.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量编辑已下载的编辑页
 */
public class DownloadBatchActivity extends RecentPlayBatchActivity {
	public static void startSelf(Context context) {
		Intent intent = new Intent(context, DownloadBatchActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		mVDownload.setVisibility(View.GONE);
		mVShare.setVisibility(View.GONE);
		mVCollect.setVisibility(View.GONE);
		bindPlayerService(false);
	}

	@Override
	protected void initListAdapter() {
		mTracks = getCompleteDownloadTracks();
		// This list is shared with the adapter, so selections toggled through onItemClickListener
		// are the same positions that delete and add-to-album read.
		mSelectedItem = new ArrayList<Integer>();
		mAdapter = new SongListAdapter();
		mLvContent.setAdapter(mAdapter);
		mAdapter.setBatchMode(true);
		mAdapter.setSelectedItem(mSelectedItem);
		mAdapter.setData(mTracks);
		mLvContent.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onDeleteClick() {
		// The delete is refused with a toast when either the track list or the selection is null
		// or empty.
		if (mTracks == null || mTracks.size() <= 0 || mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(this, "你还没有选择任何单曲",Toast.LENGTH_SHORT).show();
			return ;
		}

		// All selected tracks are collected before any is deleted, so every position is resolved
		// against the unchanged mTracks.
		List<Track> tracks = new ArrayList<Track>();
		for(Integer selected: mSelectedItem){
			// Each selected value is an index into mTracks; for example, selection [0, 2] picks
			// the first and third tracks.
			tracks.add(mTracks.get(selected));
		}

		for (Track track : tracks) {
			BTApplication.getDownloadManager().deleteOneInCompleted(track);
		}
		TipToast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onAddToMyAlbumClick() {
		if (mTracks == null || mTracks.size() <= 0 || mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(this, "你还没有选择任何单曲",Toast.LENGTH_SHORT).show();
			return ;
		}

		List<Track> tracks = new ArrayList<Track>();
		for(Integer selected: mSelectedItem){
			tracks.add(mTracks.get(selected));
		}
		// The controller receives the track objects rather than positions, and this screen closes
		// straight after handing them over.
		mController.startAddToMyAlbumActivity(tracks);
		finish();
	}

	@Override
	protected void onShare()
	{
	}
}
