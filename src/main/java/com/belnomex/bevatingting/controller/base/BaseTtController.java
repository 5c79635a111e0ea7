/*
 * Gives screen controllers a common base: feature managers built on demand, one-line launchers for
 * the app's activities, and wrappers that show or hide the host activity's loading, failure and
 * default views. Each manager getter creates its object on the first call and returns that same
 * instance afterwards, so subclasses should go through the getters rather than read the fields,
 * which stay null until then. Messages posted to mHandler are routed to the overridable
 * handleMessage hook. destroy drops the handler after the parent's cleanup.
 */
package com.belnomex.bevatingting.controller.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.belnomex.bevatingting.activity.AddToMyAlbumActivity;
import com.belnomex.bevatingting.activity.AddTrackActivity;
import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.AllAlbumActivity;
import com.belnomex.bevatingting.activity.AnchorDetailActivity;
import com.belnomex.bevatingting.activity.AnchorListActivity;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.CreateMyAlbumActivity;
import com.belnomex.bevatingting.activity.EarlyLearnActivity;
import com.belnomex.bevatingting.activity.HomeActivity;
import com.belnomex.bevatingting.activity.LoginActivity;
import com.belnomex.bevatingting.activity.MyAlbumBatchActivity;
import com.belnomex.bevatingting.activity.MyAlbumDetailActivity;
import com.belnomex.bevatingting.activity.MyAlbumDetailBatchActivity;
import com.belnomex.bevatingting.activity.MyBevabbAlbumDetailActivity;
import com.belnomex.bevatingting.activity.MyDownloadActivity;
import com.belnomex.bevatingting.activity.MyFavouriteActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.RecentPlayActivity;
import com.belnomex.bevatingting.activity.SearchActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.function.AnchorInfoController;
import com.belnomex.bevatingting.function.EarlyEducationController;
import com.belnomex.bevatingting.function.LiveProgramManage;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.MyCollectionManage;
import com.belnomex.bevatingting.function.PlayListManageController;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.media.Track;

import java.util.List;

public abstract class BaseTtController extends BaseDataController {

	/**
	 * Manager instances cached per controller; each stays null until its matching getter below
	 * first runs.
	 */
	protected MediaPlayerManage mMediaPlayerManager;
	protected PlayListManageController mPlayListManager;
	protected AlbumInfoController mAlbumInfoManager;
	protected MyCollectionManage mMyCollectionManager;
	protected SearchController mSearchManager;
	protected EarlyEducationController mEarlyEducationManager;
	protected AnchorInfoController mAnchorInfoManager;
	protected LiveProgramManage mLiveManager;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the controller; every message it receives is passed on to this controller's
	 * handleMessage.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseTtController.this.handleMessage(msg);
		}
	};

	public BaseTtController(FragmentActivity activity) {
		super(activity);
	}

	public PlayListManageController getPlayListManager() {
		if (mPlayListManager == null) {
			// Given the application context from BTApplication rather than the activity.
			mPlayListManager = new PlayListManageController(BTApplication.getContext());
		}
		return mPlayListManager;
	}

	public AlbumInfoController getAlbumInfoManager() {
		if (mAlbumInfoManager == null) {
			mAlbumInfoManager = new AlbumInfoController();
		}
		return mAlbumInfoManager;
	}

	public MediaPlayerManage getMediaPlayerManager() {
		if (mMediaPlayerManager == null) {
			// Unlike the other managers this one is built from the activity, so mActivity must
			// really be a BaseFragmentActivity or the cast throws ClassCastException.
			mMediaPlayerManager = new MediaPlayerManage((BaseFragmentActivity) mActivity);
		}
		return mMediaPlayerManager;
	}

	public MyCollectionManage getCollectionManager() {
		if (mMyCollectionManager == null) {
			mMyCollectionManager = new MyCollectionManage();
		}
		return mMyCollectionManager;
	}

	public SearchController getSearchManager() {
		if (mSearchManager == null) {
			mSearchManager = new SearchController();
		}
		return mSearchManager;
	}

	public EarlyEducationController getEarlyEducationManager() {
		if (mEarlyEducationManager == null) {
			mEarlyEducationManager = new EarlyEducationController();
		}
		return mEarlyEducationManager;
	}
	
	public AnchorInfoController getAnchorInfoManager() {
		if (mAnchorInfoManager==null) {
			mAnchorInfoManager = new AnchorInfoController();
		}
		return mAnchorInfoManager;
	}
	public LiveProgramManage getLiveManager() {
		if (mLiveManager == null) {
			mLiveManager = new LiveProgramManage();
		}
		return mLiveManager;
	}
	/**
	 * PAGE START ACTIVITY
	 */

	public void startHomeActivity() {
		// Each launcher from here on calls the target activity's static startSelf, passing
		// mActivity as the starting context and its own arguments unchanged.
		HomeActivity.startSelf(mActivity);
	}
	
	/**
	 * 跳转到主播专辑列表界面
	 * 
	 * @param id
	 * @param imgUrl
	 * @param title
	 */
	public void startStarringAlbumDetailActivity(String id,String imgUrl,String title) {
		AnchorDetailActivity.startSelf(mActivity, id,imgUrl,title);
	}

	/**
	 * 跳转到专辑详情界面
	 * 
	 * @param id
	 * @param description
	 * @param albumIcon
	 * @param albumName
	 */
	public void startAlbumDetailActivity(int id, String description, String albumIcon,String albumName) {
		AlbumDetailActivity.startSelf(mActivity, id, description, albumIcon,albumName);
	}

	public void startAnchorListActivity() {
		AnchorListActivity.startSelf(mActivity);
	}

	public void startCreateMyAlbumActivity() {
		CreateMyAlbumActivity.startSelf(mActivity);
	}

	public void startMyAlbumBatchActivity() {
		MyAlbumBatchActivity.startSelf(mActivity);
	}

	public void startMyAlbumDetailActivity(int id, String albumName) {
		MyAlbumDetailActivity.startSelf(mActivity, id, albumName);
	}

	public void startMyAlbumDetailBatchActivity(int id, String albumName) {
		// Arguments are handed over as name then id, the reverse of this method's own parameter
		// order.
		MyAlbumDetailBatchActivity.startSelf(mActivity, albumName, id);
	}

	public void startMyBevabbAlbumDetailActivity(int id, String albumName) {
		MyBevabbAlbumDetailActivity.startSelf(mActivity, id, albumName);
	}

	public void startPlayingActivity(boolean hasList) {
		PlayingActivity.startSelf(mActivity, hasList);
	}
	
	/**
	 * Overload of the launcher above that passes an int type instead of the boolean flag.
	 */
	public void startPlayingActivity(int type) {
		PlayingActivity.startSelf(mActivity, type);
	}

	public void startSearchActivity() {
		SearchActivity.startSelf(mActivity);
	}

	public void startLoginActivity() {
		LoginActivity.startSelf(mActivity);
	}

	public void startRecentPlayActivity() {
		RecentPlayActivity.startSelf(mActivity);
	}

	public void startMyFavouriteActivity() {
		MyFavouriteActivity.startSelf(mActivity);
	}

	public void startMyDownloadActivity() {
		MyDownloadActivity.startSelf(mActivity);
	}

	public void startAddToMyAlbumActivity(List<Track> trackList) {
		AddToMyAlbumActivity.startSelf(mActivity, trackList);
	}

	public void startAddTrackActivity(int myAlbumId, String myAlbumName,int type) {
		AddTrackActivity.startSelf(mActivity, myAlbumId, myAlbumName,type);
	}

	public void startAllAlbumActivity() {
		AllAlbumActivity.startSelf(mActivity);
	}
	
	public void startEarlyEduActivity() {
		EarlyLearnActivity.startSelf(mActivity);
	}
	
	/**
	 * The view helpers from here on cast mActivity to BaseFragmentActivity and forward the call,
	 * so they have the same ClassCastException precondition as the media player getter.
	 */
	public void showLoadingView(boolean isShow) {
		((BaseFragmentActivity) mActivity).showLoadingView(isShow);
	}

	public void showFailView(boolean isShow, int iconId, String failTip,
			String btn1Text, String btn2Text,
			BaseFragmentActivity.OnFailViewBtnClickListener listener, int width, int height) {
		((BaseFragmentActivity) mActivity).showFailView(isShow, iconId,
				failTip, btn1Text, btn2Text, listener, width, height);
	}


	public void showDefaultView(boolean isShow) {
		((BaseFragmentActivity) mActivity).showDefaultView(isShow);

	}

	public void hideLoadAndFailView() {
		showLoadingView(false);
		// Hides the failure view by passing false, with zero and null for the icon, text, listener
		// and size arguments that this call does not set.
		showFailView(false, 0, null, null, null, null, 0, 0);
	}

	/**
	 * Empty by default, so messages sent to mHandler have no effect unless a subclass overrides
	 * this.
	 */
	protected void handleMessage(Message msg) {
	}

	public static class Msg {

	}

	@Override
	public void destroy() {
		super.destroy();
		// Cleared only after the parent's destroy has run; anything that uses mHandler after this
		// point gets a null reference, so subclasses must stop posting once destroy is called.
		mHandler = null;
	}
}
