/*
 * Lists track search results and plays a tapped track in one of two ways. When the MPD connection
 * is up, the tapped track's URL is queued first and then every other track's URL, the tracks are
 * saved through the dao, and the player screen opens. Otherwise the whole list goes to the app's
 * own media player, starting at the tapped position. The "more" button on a row opens an options
 * window to remove, share or push that track, and the push action depends on the Bluetooth and MPD
 * connection states.
 */
package com.belnomex.bevatingting.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.adapter.SongListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.media.PlayConst;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.ConnectBevaBabyWindow;
import com.belnomex.bevatingting.view.popups.SharePopupWindow;
import com.belnomex.bevatingting.view.popups.SongOptionPopupGridWindow;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SearchResultSongListFragment extends SongListFragment {
	/**
	 * This holds the same list reference that was given to the adapter, and the options window
	 * reads and removes tracks through it.
	 */
	private List<Track> mTracks;

	@Override
	protected void initViews() {
		mAdapter = new SongListAdapter();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int postion, long id) {

				if (MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.oMPD
						.isConnected()) {
					try {
						List<Track> tracks = ((SongListAdapter) mAdapter).getData();
						BevabbCorrespondingDao dao = new BevabbCorrespondingDao(getActivity());
						// The tapped track is sent with both flags true, while every other track
						// in the loop below is sent with both false.
						MpdManage.getInstance(getActivity().getApplication()).addUrlToPlaylist(
                                new URL(tracks.get(postion).getMp3Url()), true,
                                true);
						for (int i = 0; i < tracks.size(); i++) {
							// A malformed URL skips only that track. The others are still queued,
							// and the dao write and the player screen still run.
							URL url;
							try {
								url = new URL(tracks.get(i).getMp3Url());
							} catch (MalformedURLException e) {
								LogUtil.d("wl",e.toString());
								continue;
							}
							LogUtil.d("wl","云端播放："+tracks.get(i).getMp3Url());
							// The tapped track was already queued above, so it is skipped here to
							// avoid adding it twice.
							if (i != postion) {
								MpdManage.getInstance(getActivity().getApplication()).addUrlToPlaylist(url,
										false, false);
							}
						}
						// The dao is given the whole list with 0, including any track whose URL
						// failed to parse.
						dao.addTracks(tracks, 0);

						((BaseFragmentActivity)getActivity()).showPlayerBar(true);
						PlayingActivity.startSelf(getActivity());
					} catch (MalformedURLException e) {
						LogUtil.d("wl",e.toString());
					}
				} else {
					((BaseFragmentActivity)mActivity).initPlayList(((SongListAdapter) mAdapter).getData());
					// Without an MPD connection the playlist is set up on the activity first, and
					// then the local player starts at the tapped row.
					mController.getMediaPlayerManager().play(((SongListAdapter) mAdapter).getData(), postion, PlayConst.PLAYLIST_TEMP);
				}
			}
		});
	}

	/**
	 * The adapter is attached and the more-button listener is set only here, so rows have no
	 * option menu before results arrive.
	 */
	public void setData(List<Track> tracks) {
		mTracks = tracks;
		((SongListAdapter) mAdapter).setData(tracks);
		mListView.setAdapter(mAdapter);
		((SongListAdapter) mAdapter).setOnInnerViewClickListener(onInnerViewClickListener);
		LogUtil.d("wl","----------搜索4-------");
	}

	protected SongListAdapter.OnInnerViewClickListener onInnerViewClickListener =  new SongListAdapter.OnInnerViewClickListener() {

		@Override
		public void onMoreClick(int position) {
			onItemMoreClick(position);
		}
	};

	protected void onItemMoreClick(int position) {
		// The position comes from the adapter row, so it indexes mTracks only while the two hold
		// the same list.
		final Track track = mTracks.get(position);
		SongOptionPopupGridWindow window = new SongOptionPopupGridWindow(getActivity(), track);
		window.setOnDeleteClickListener(new SongOptionPopupGridWindow.OnDeleteClickListener() {
			@Override
			public boolean onClick(SongOptionPopupGridWindow window, Track track) {
				// The track is removed from mTracks and the adapter is then told to redraw;
				// returning true reports the click as handled.
				mTracks.remove(track);
				mAdapter.notifyDataSetChanged();
				return true;
			}
		});

		window.setOnShareClickListener(new SongOptionPopupGridWindow.OnShareClickListener() {
			@Override
			public boolean onClick(SongOptionPopupGridWindow window, Track track) {
				SharePopupWindow sharePopupWindow = new SharePopupWindow(getActivity(), null);
				sharePopupWindow.setmShareObj(track);
				sharePopupWindow.showAtLocation(getView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
				return true;
			}
		});

		window.setOnPushClickListener(new SongOptionPopupGridWindow.OnPushClickListener() {
			@Override
			public boolean onClick(SongOptionPopupGridWindow window, Track track) {
				// With Bluetooth connected, a push plays a one-track temporary playlist locally
				// and opens the player screen with a slide-in animation.
				if (BlueToothConectUtil.getConnectState()) {
					List<Track> tracks = new ArrayList<Track>();
					tracks.add(track);
					((BaseFragmentActivity)mActivity).initPlayList(tracks);
					mController.getMediaPlayerManager().play(tracks, 0, PlayConst.PLAYLIST_TEMP);
					TipToast.makeText(getActivity(), "推送成功，开始播放", Toast.LENGTH_SHORT).show();
					PlayingActivity.startSelf(getActivity());
					getActivity().overridePendingTransition(R.anim.activity_bottom_in,R.anim.activity_bottom_no);
				} else {
					if(MpdManage.getInstance(getActivity().getApplication()).oMPDAsyncHelper.oMPD
                            .isConnected() && !BTApplication.isNoResponse){
						TipToast.makeText(getActivity(), "连接状态，无需推送",
								Toast.LENGTH_SHORT).show();
					}else{
						ConnectBevaBabyWindow connectBevaBabyWindow = new ConnectBevaBabyWindow(getActivity());
						connectBevaBabyWindow.showAtLocation(getView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
					}
				}
				return true;
			}
		});
		// The window is shown at the bottom-left of this fragment's root view, like the share and
		// connect windows.
		window.showAtLocation(getView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);

	}
}
