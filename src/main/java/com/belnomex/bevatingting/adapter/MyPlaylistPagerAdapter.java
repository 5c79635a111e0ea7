/*
 * Supplies two fixed pages, one for the phone's own playlists and one for the story-machine
 * playlists, and caches their fragments in a SparseArray. initData loads both playlist sets on a
 * worker thread and then posts a message to a Handler. If both sets are empty, the Handler asks
 * the controller to show its default view; otherwise it builds both fragments and gives the second
 * one its id-sorted albums plus a per-album track count from a local DAO. The Handler uses the
 * no-argument constructor, so it runs on the looper of the thread that builds the adapter, and
 * initFragment runs there rather than on the worker.
 */
package com.belnomex.bevatingting.adapter;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.HomeCtrl2;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.fragment.MyAppPlayListFragment;
import com.belnomex.bevatingting.fragment.MyBevabbPlayListFragment;
import com.belnomex.bevatingting.function.BevabbPlayListManage;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.sdk.bevatt.beva.mpdroid.manage.GetBevabbPlayListsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * My歌单列表pager的adapter
 */
public class MyPlaylistPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The page count and page titles both come from this array, so its length fixes how many pages
	 * exist.
	 */
	private final String[] titles = { "手机本地", " 贝瓦故事机" };
	private SparseArray<Fragment> mFragments;

	// 手机歌单
	private List<Album> mAppAlbums;
	// 贝瓦故事机歌单数据集
	private List<Album> mBevabbAlbums;
	// 未同步歌曲数目
	private List<Integer> mNums;

	/**
	 * Set in the constructor and replaceable through setController. Fragments created later get
	 * whichever controller is current at that moment.
	 */
	private BaseTtController mController;
	private Application mApplication;

	public MyPlaylistPagerAdapter(FragmentManager fm, Application application,
			HomeCtrl2 homeCtrl2) {
		super(fm);
		mController = homeCtrl2;
		mApplication = application;
		mFragments = new SparseArray<Fragment>();
	}

	/**
	 * 设置controller
	 * 
	 * @param ctrl
	 */
	public void setController(BaseFragmentActivityController ctrl) {
		mController = (BaseTtController) ctrl;
	}

	// 初始化数据
	public void initData() {
		final BevabbPlayListManage manage = new BevabbPlayListManage();
		new Thread() {
			public void run() {
				// The phone playlists are read on this worker thread before the story-machine
				// request starts, so both callbacks see them already set.
				super.run();

				// 获取手机歌单的数据
				mAppAlbums = mController.getPlayListManager().getPlayLists(
						Constants.getPlaylistCreater());

				// 获取贝瓦故事机歌单的数据
				manage.getBevabbPlaylist(mApplication,
						new GetBevabbPlayListsListener() {

							@Override
							public void onSuccess(Object obj) {

								mBevabbAlbums = (List<Album>) obj;

								// Message 100 means both sources came back empty; message 101
								// builds the fragments.
								if ((mAppAlbums == null || mAppAlbums.size() <= 0)
										&& (mBevabbAlbums == null || mBevabbAlbums
												.size() <= 0)) {
									mHandler.sendEmptyMessage(100);
								} else {

									// 排序
									for (int i = 0; mBevabbAlbums != null && i < mBevabbAlbums.size(); i++) {

										// Bubble sort by ascending id: pass i moves the largest
										// remaining id to index size-1-i. For ids 3,0,5,1 the
										// first pass gives 0,3,1,5 and the second gives 0,1,3,5.
										for (int j = 0; j < mBevabbAlbums
												.size()
												- i - 1; j++) {

											if (mBevabbAlbums.get(j).getId() > mBevabbAlbums
													.get(j + 1).getId()) {
												Album album = mBevabbAlbums
														.get(j);
												mBevabbAlbums.set(j,
														mBevabbAlbums
																.get(j + 1));
												mBevabbAlbums.set(j + 1, album);
											}
										}
									}

									LogUtil.d("wl",
											"-------冒泡排序------"
													+ String.valueOf(mBevabbAlbums));

									mHandler.sendEmptyMessage(101);
								}

							}

							@Override
							public void onError(String error) {
								// On error the story-machine list keeps its earlier value. Nothing
								// is posted unless both lists are empty, so the pages are never
								// built from this path.
								if ((mAppAlbums == null || mAppAlbums.size() <= 0)
										&& (mBevabbAlbums == null || mBevabbAlbums
												.size() <= 0)) {
									mHandler.sendEmptyMessage(100);
								}
							}
						});
			};
		}.start();

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 100:
				mController.showDefaultView(true);
				break;

			case 101:
				initFragment(0);
				initFragment(1);
				break;

			default:
				break;
			}
		};
	};

	public List<Album> getAppAlbumsData() {
		return mAppAlbums;
	}

	public List<Album> getBevabbAlbumsData() {
		return mBevabbAlbums;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {

		if (mFragments == null) {
			mFragments = new SparseArray<Fragment>();
		}

		Fragment fragment = mFragments.get(position);
		if (fragment == null) {
			// initFragment stores the new fragment under the same key, so the second lookup finds
			// it.
			initFragment(position);
			fragment = mFragments.get(position);
		}
		return fragment;
	}

	// 初始化fragment
	private void initFragment(int position) {
		MyAppPlayListFragment appFragment = null;
		MyBevabbPlayListFragment bevabbFragment = null;
		switch (position) {
		case 0:
			// 手机本地
			Fragment fragment = mFragments.get(0);
			if (fragment == null) {
				appFragment = new MyAppPlayListFragment();
				appFragment.setController(mController);
				mFragments.put(position, appFragment);
			}

			break;

		case 1:
			// 贝瓦故事机
			Fragment fragmentBevabb = mFragments.get(1);
			// The fragment is created once and then reused, but the data below is recomputed and
			// passed to it on every call for page 1.
			if (fragmentBevabb == null) {
				fragmentBevabb = new MyBevabbPlayListFragment();
				bevabbFragment = (MyBevabbPlayListFragment) fragmentBevabb;
				bevabbFragment.setController(mController);
				mFragments.put(position, fragmentBevabb);
			}

			// 未同步歌曲数量
			if (mBevabbAlbums != null) {

				// A fresh list is built on each call, filled in the same order as the sorted
				// albums so the row adapter can read it by position. Each entry is the number of
				// tracks the DAO returns for that album id with a second argument of 0, or 0 when
				// the result is null or empty.
				mNums = new ArrayList<Integer>();

				BevabbCorrespondingDao bevaDao = new BevabbCorrespondingDao(
						mApplication);

				for (int i = 0; i < mBevabbAlbums.size(); i++) {

					List<Track> tracks = bevaDao.getTracks(mBevabbAlbums.get(i)
							.getId(), 0);

					if (tracks != null && tracks.size() > 0) {
						mNums.add(tracks.size());
					} else {
						mNums.add(0);
					}
				}

				LogUtil.d("wl",
						"--------未同步歌曲数量------------" + mNums.toString());
			}

			((MyBevabbPlayListFragment) fragmentBevabb).setData(
					mBevabbAlbums, mNums);

			break;

		default:
			break;
		}
	}

}
