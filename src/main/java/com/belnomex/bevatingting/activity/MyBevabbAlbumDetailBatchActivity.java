/*
 * Batch-edit screen for a play list kept both in the local BevabbCorrespondingDao table and on a
 * speaker reached through MpdManage. startSelf stores the list id in a static field,
 * initListAdapter loads the matching tracks from the DAO, and the action handlers read
 * mSelectedItem as positions into mTracks. On delete, a background thread removes each selected
 * track from the speaker's stored play list and its current queue and asks BevabbUdpUtils to
 * delete it. It then drops the deleted ids from the DAO. Message 101 on mHandler, sent by the UDP
 * callback or when nothing was deleted, dismisses the progress HUD and closes the screen;
 * download, add-to-album and push hand the selection on directly.
 */
package com.belnomex.bevatingting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.udp.BevabbUdpUtils;
import com.belnomex.bevatingting.view.ProgressHUD;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.sdk.bevatt.beva.mpdroid.exception.MPDServerException;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

import java.util.ArrayList;
import java.util.List;

public class MyBevabbAlbumDetailBatchActivity extends RecentPlayBatchActivity{
	/**
	 * List id, used as the DAO key and, as a decimal string, as the name of the speaker's stored
	 * play list. It is static, so it holds the latest startSelf value.
	 */
	private static int id;
	private static String name;
	/**
	 * Shown during delete and dismissed by message 101 in mHandler.
	 */
	private ProgressHUD mProgressHUD;

	/**
	 * Stores the id before the intent goes out, since the new screen reads it from the static
	 * field.
	 */
	public static void startSelf(Context context, String name, int id) {
		MyBevabbAlbumDetailBatchActivity.id = id;
		MyBevabbAlbumDetailBatchActivity.name = name;
		Intent intent = new Intent(context, MyBevabbAlbumDetailBatchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mVShare.setVisibility(View.GONE);
		mVCollect.setVisibility(View.GONE);
		bindPlayerService(false);
	}

	@Override
	protected void initListAdapter() {
		// Tracks come from the local table for this list id, not from the speaker.
		BevabbCorrespondingDao dao = new BevabbCorrespondingDao(this);
		mTracks = dao.getTracks(id);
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
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyBevabbAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		// Collects only the ids whose speaker delete returned true. It feeds both the DAO delete
		// and the empty check at the end.
		List<Integer> ids = new ArrayList<>();
		// The HUD and finish() wait for onDeleteFinished, or for the loop's end when no device
		// delete succeeded.
		mProgressHUD = ProgressHUD.show(this, "删除中...", true, true);
		LogUtil.d("wl", "删除歌曲id:"+mSelectedItem);
		// The speaker is asked over the network, so the delete runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				// The stored play list is fetched again for each selected position, so deletes
				// made earlier in this loop are already reflected.
				for (Integer position : mSelectedItem) {
					// An MPDServerException skips only this track: its id is not added to ids and
					// the loop goes on.
					try {
						List<Music> plist = MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.getPlaylistSongs(String.valueOf(id));
						for (int k = 0; k < plist.size(); k++) {
							// The path, minus its first character and its extension, must equal the track
							// id; for example "/123.mp3" gives "123". A path without "." matches no track.
							if (plist.get(k).getFullpath().lastIndexOf(".") > 0 && plist.get(k).getFullpath().substring(1, plist.get(k).getFullpath().lastIndexOf(".")).equals(String.valueOf(mTracks.get(position).getId()))) {
								// Removes the entry from the stored play list named by id, using
								// the entry's song id.
								boolean isOk = MpdManage.getInstance(getApplication()).deleteTrackByPlistIds(id, plist.get(k).getSongId());
								LogUtil.d("wl", "------删除歌曲宝宝songid-------"+plist.get(k).getSongId()+"------后台id11------"+plist.get(k).getFullpath() +"---后台id22------"+mTracks.get(position).getId());
								if (isOk) {
									// The current queue is read after the stored list has changed.
									List<Music> list = MpdManage.getInstance(getApplication()).getPlaylist();
									for (int j = 0; j < list.size(); j++) {
										 // && binds tighter than ||. An entry matches if it is a stream
										 // whose path equals the mp3 URL, or if its path equals the deleted
										 // entry's path. Only the first match is removed from the current
										 // queue.
										 if (list.get(j).isStream() && list.get(j).getFullpath().equals(mTracks.get(position).getMp3Url()) || list.get(j).getFullpath().equals(plist.get(k).getFullpath())) {
											 MpdManage.getInstance(getApplication()).removeCurrentPlaylistSongById(list.get(j).getSongId());
											 break;
										 }
									}
									// Added even when no queue entry matched, because only the
									// stored-list delete decides success.
									ids.add(mTracks.get(position).getId());
									// 在我的单曲删除from bevabb
									BevabbUdpUtils.getInstance().setCallback(new BevabbUdpUtils.IBevabbUdpUtilsCallback() {
								
										@Override
										public void onDwonloadCancel() {
										}
								
										@Override
										public void onDownloadOk(Track track) {
										}
								
										@Override
										public void onDownloadFinished(List<Track> okList, List<Track> failList) {
										}
								
										@Override
										public void onDownloadFail(Track track) {
										}
								
										@Override
										public void onDeleteOk(Track track) {
											LogUtil.d("wl", "---------onDeleteOk-----------");
										}
								
										@Override
										public void onDeleteFinished(List<Track> okList, List<Track> failList) {
											// Goes through mHandler so that dismissing the HUD and
											// calling finish() run on the handler's thread, not on
											// the thread that delivers the callback.
											mHandler.sendEmptyMessage(101);
										}
								
										@Override
										public void onDeleteFail(Track track) {
											LogUtil.d("wl", "---------onDeleteFail-----------");
										}
									});
									List<Track> tacks = new ArrayList<Track>();
									tacks.add(mTracks.get(position));
									BevabbUdpUtils.getInstance().delete(tacks);
									LogUtil.d("wl", "--------删除歌曲宝宝中名称-------A"+mTracks.get(position).getId());
								}
								// Only the first entry whose path matches is handled for a track,
								// whether or not its delete succeeded.
								break;
							}
						}
					} catch (MPDServerException e) {
						e.printStackTrace();
					}
				}
				// Runs as soon as the loop ends, without waiting for the UDP delete reports.
				BevabbCorrespondingDao dao = new BevabbCorrespondingDao(MyBevabbAlbumDetailBatchActivity.this);
				// Called even when ids is empty.
				dao.deleteTracks(ids, id);
				// Nothing went to the speaker, so no delete report will close the screen.
				if (ids.isEmpty()) {
					mHandler.sendEmptyMessage(101);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// Message 101 can arrive more than once, once per delete report, so the HUD is
				// dismissed only while it is still showing.
				if (mProgressHUD != null && mProgressHUD.isShowing()) {
					mProgressHUD.dismiss();
				}
				finish();
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	protected void onDownloadClick() {

		// The same empty-selection guard as every other action.
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyBevabbAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Integer position : mSelectedItem) {
			tracks.add(mTracks.get(position));
			LogUtil.d("wl", "--批量下载地址--"+mTracks.get(position).getMp3Url());
		}
		
		// downloadAll is inherited, and the screen closes right after the tracks are handed over.
		downloadAll(tracks);
		finish();
	
	}

	@Override
	protected void onAddToMyAlbumClick() {
		if (mSelectedItem == null || mSelectedItem.size() <= 0) {
			TipToast.makeText(MyBevabbAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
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
			TipToast.makeText(MyBevabbAlbumDetailBatchActivity.this, "你还没选中任何单曲", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Integer position : mSelectedItem) {
			tracks.add(mTracks.get(position));
		}
        // With Bluetooth connected, the selection plays locally as a temporary list from index 0.
        // With MPD connected and no lost response, nothing is pushed. Otherwise the connect window
        // opens at the bottom left, and in every case the screen stays open.
        if (BlueToothConectUtil.getConnectState()) {
        	initPlayList(tracks);
			mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
			TipToast.makeText(MyBevabbAlbumDetailBatchActivity.this, "推送成功，开始播放",Toast.LENGTH_SHORT).show();
		} else if (MpdManage.getInstance(getApplication()).oMPDAsyncHelper.oMPD.isConnected() && !BTApplication.isNoResponse) {
			TipToast.makeText(MyBevabbAlbumDetailBatchActivity.this, "已连接，无需推送",Toast.LENGTH_SHORT).show();
			return;
		} else {
			ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(
					MyBevabbAlbumDetailBatchActivity.this);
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
