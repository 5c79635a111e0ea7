/*
 * Drives the home screen. It switches the main content area among the recommend, content library,
 * chat and my-playlist fragments, keeps the nav menu fragment visible, and marks the matching tab
 * on HomeActivity. It also loads recommend and live data for keyed requests. Recommend data needs
 * the URL configuration first, so when no recommend URL is cached, loadHomeRecData fetches the
 * configuration before it requests the home page data. Results, fails and errors go to the base
 * class's load callbacks under the keys in Keys.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.TtUrlConfig;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.fragment.ChatFragment;
import com.belnomex.bevatingting.fragment.ChatFragmentTip;
import com.belnomex.bevatingting.fragment.ContentLibraryFragment;
import com.belnomex.bevatingting.fragment.HomeFragment;
import com.belnomex.bevatingting.fragment.HomeNavMenuFragment;
import com.belnomex.bevatingting.fragment.MyAppPlayListFragment;
import com.belnomex.bevatingting.fragment.MyPlaylistFragment;
import com.belnomex.bevatingting.function.LiveProgramManage;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCtrl2 extends BaseTtController {

	/**
	 * Page keys for loadPageData; only the recommend and live keys start a load here.
	 */
	public static class Keys {
		public static final String K_DATA_HOME_REC = "homeR";
		public static final String K_DATA_CHAT = "chat";
		public static final String K_DATA_HOME_LIVE = "homeLive";
		public static final String K_DATA_M_PLAYLIST = "mPlaylist";
	}

	/**
	 * Tags that showFragment is told to leave visible; the constructor fills it once with the nav
	 * menu tag.
	 */
	private ArrayList<String> hideWhiteTagList = new ArrayList<String>();// 不需要被隐藏的fragment列表

	@Override
	protected void loadPageData(String pageKey, Object arg) {
		// Keys are matched by hash code; chat, playlist and unknown keys load nothing.
		int keyCode = pageKey.hashCode();
		if (keyCode == Keys.K_DATA_HOME_REC.hashCode()) {
			loadHomeRecData();
		} else if (keyCode == Keys.K_DATA_HOME_LIVE.hashCode()) {
			loadHomeLiveData();
		}
	}

	/**
	 * 获取首页推荐数据
	 */
	private void loadHomeRecData() {
		// Read from SharedPreferencesUtils and used without a null check, so it must not be null.
		TtUrlConfig ttUrlConfig = SharedPreferencesUtils.getTtUrlConfig();
		// With no cached recommend URL, home data is requested only after getTTUrlConfig returns a
		// result; otherwise it is requested at once.
		if (TextUtils.isEmpty(ttUrlConfig.getRecommend())) {
			// This request and getTTUrlConfig start together. Fail or error of either reports
			// the page as failed, and this one's success loads no data.
			HttpRequstUtils.getUrlConfig(new HttpRequestCallbackListener() {
				@Override
				public void onSuccessStr(String result) {
					LogUtil.d("wl", "网络接口初始化成功");
				}

				@Override
				public void onSuccessObject(Object object) {
					LogUtil.d("wl", "网络接口初始化成功");
				}

				@Override
				public void onFail(String result) {
					onLoadFail(Keys.K_DATA_HOME_REC);
					LogUtil.d("wl", "网络接口初始化失败");

				}

				@Override
				public void onError() {
					onLoadError(Keys.K_DATA_HOME_REC);
					LogUtil.d("wl", "网络接口初始化错误");
				}
			});
			// Home data is loaded on a string or object result; fail or error here reports the
			// page as failed.
			HttpRequstUtils.getTTUrlConfig(new HttpRequestCallbackListener() {

				@Override
				public void onSuccessStr(String str) {
					// Nested inside the config success, so the home request starts only after the
					// config has returned.
					HttpRequstUtils
							.getHomePageData(new HttpRequestCallbackListener() {
								@Override
								public void onSuccessStr(String result) {
								}

								@Override
								public void onSuccessObject(Object object) {
									onLoadSuccess(Keys.K_DATA_HOME_REC, object);
								}

								@Override
								public void onFail(String result) {
									onLoadFail(Keys.K_DATA_HOME_REC);
								}

								@Override
								public void onError() {
									onLoadError(Keys.K_DATA_HOME_REC);

								}
							});
					LogUtil.d("wl", "--听听--网络接口初始化成功");
				}

				@Override
				public void onSuccessObject(Object object) {
					// Forwards null so that an object result takes the same path as a string
					// result; the string is never read.
					onSuccessStr(null);
				}

				@Override
				public void onFail(String result) {
					onLoadFail(Keys.K_DATA_HOME_REC);
				}

				@Override
				public void onError() {
					onLoadError(Keys.K_DATA_HOME_REC);
				}
			});
		} else {
			HttpRequstUtils.getHomePageData(new HttpRequestCallbackListener() {
				@Override
				public void onSuccessStr(String result) {
				}

				@Override
				public void onSuccessObject(Object object) {
					onLoadSuccess(Keys.K_DATA_HOME_REC, object);
				}

				@Override
				public void onFail(String result) {
					onLoadFail(Keys.K_DATA_HOME_REC);
				}

				@Override
				public void onError() {
					onLoadError(Keys.K_DATA_HOME_REC);

				}
			});
			// Logged when the request is sent, not when it returns.
			LogUtil.d("wl", "--听听--网络接口初始化成功");
		}

	}

	public void loadHomeLiveData() {
		// The returned manager goes unused; the request itself goes through the static
		// LiveProgramManage call.
		getLiveManager();
		LiveProgramManage.getLiveProgram(new HttpRequestCallbackListener() {

			@Override
			public void onSuccessStr(String result) {

			}

			@Override
			public void onSuccessObject(Object object) {
				onLoadSuccess(Keys.K_DATA_HOME_LIVE, object);
			}

			@Override
			public void onFail(String result) {
				onLoadFail(Keys.K_DATA_HOME_LIVE);
			}

			@Override
			public void onError() {
				onLoadError(Keys.K_DATA_HOME_LIVE);
			}
		});
	}

	/**
	 * Adds the nav menu tag before any show method can run, so every showFragment call gets it in
	 * the list of fragments to keep.
	 */
	public HomeCtrl2(FragmentActivity activity) {
		super(activity);
		// 设置不需要被隐藏的fragment tag
		hideWhiteTagList.add(getTag(HomeNavMenuFragment.class));
	}

	/**
	 * 显示首页推荐
	 */
	public Fragment showHomeRecFrag() {
		// Each show method first hides the loading and fail views and casts mActivity to
		// HomeActivity, so this controller must be built with a HomeActivity or the cast throws.
		hideLoadAndFailView();
		((HomeActivity) mActivity).changeSelectedItem(0);
		// Unlike the other show methods, this one returns the fragment from showFragment. The tab
		// indexes in use are 0 here, 1 for the library, 3 for chat and 4 for playlists.
		return showFragment(true, hideWhiteTagList, R.id.flyt_home_content,
				HomeFragment.class, null, null);
	}

	/**
	 * 显示聊聊
	 */
	public void showChatFrag() {
		// When the wifi version flag is set, the real chat fragment is shown, otherwise a tip
		// fragment; both mark tab 3.
		if (BTApplication.isShowWifiVer) {
			hideLoadAndFailView();
			showFragment(true, hideWhiteTagList, R.id.flyt_home_content,
					ChatFragment.class, null, null);
			((HomeActivity) mActivity).changeSelectedItem(3);
		} else {
			hideLoadAndFailView();
			showFragment(true, hideWhiteTagList, R.id.flyt_home_content,
					ChatFragmentTip.class, null, null);
			((HomeActivity) mActivity).changeSelectedItem(3);
		}
	}

	/**
	 * 显示内容专辑
	 */
	public void showContentLibrary() {
		hideLoadAndFailView();
		showFragment(true, hideWhiteTagList, R.id.flyt_home_content,
				ContentLibraryFragment.class, null, null);
		((HomeActivity) mActivity).changeSelectedItem(1);
	}

	/**
	 * 显示我的专辑
	 */
	public void showMyAlbumFrag() {
		hideLoadAndFailView();
		// With the flag off this shows MyAppPlayListFragment, with it on MyPlaylistFragment; tab 4
		// is marked either way.
		if (!BTApplication.isShowWifiVer) {
			showFragment(true, hideWhiteTagList, R.id.flyt_home_content,
					MyAppPlayListFragment.class, null, null);
		} else {// wifi
			showFragment(true, hideWhiteTagList, R.id.flyt_home_content,
					MyPlaylistFragment.class, null, null);
		}
		((HomeActivity) mActivity).changeSelectedItem(4);
	}

	/**
	 * 菜单 初始化菜单fragment
	 */
	public void initHomeNavMenu() {
		// The menu goes into its own container, R.id.flyt_home_menu, separate from the content
		// area the show methods use.
		replaceFragment(R.id.flyt_home_menu, HomeNavMenuFragment.class, null,
				null);
	}

	/**
	 * 显示右侧button
	 */
	public void showRightTextBtn() {
		((HomeActivity) mActivity).showRightTextBtn();
	}

	/**
	 * 隐藏右侧button
	 */
	public void hideRightTextBtn() {
		((HomeActivity) mActivity).hideRightTextBtn();
	}

	/**
	 * Returns one playlist's tracks directly from the base class's playlist manager field.
	 */
	public List<Track> getTracks(int playlistId) {
		return mPlayListManager.getTracksByPlayListId(playlistId);
	}
}
