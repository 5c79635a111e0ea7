/*
 * Holds the older controller base that screens use to swap fragments, keep a shared list footer,
 * and reach playback, play-list, collection, search and download features. The five feature
 * managers are static, so the first controller constructed creates them and every later
 * controller, on any screen, shares those same instances. Most data methods are one-line forwards
 * to those managers. Playback binding, downloads and the loading, failure and default views are
 * instead forwarded to the host activity cast to BaseFragmentActivity, so that must be the
 * activity's real type.
 */
package com.belnomex.bevatingting.controller.old;

import android.app.Application;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.downloadmanager.DownloadJob;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.function.MediaPlayerManage;
import com.belnomex.bevatingting.function.MyCollectionManage;
import com.belnomex.bevatingting.function.PlayListManageController;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;

import java.util.List;

public class BaseController {
	/**
	 * Static fields are shared by all controllers; the constructor fills each one only while it is
	 * still null.
	 */
	protected static PlayListManageController mPlayListManager;
	protected static AlbumInfoController mAlbumInfoManager;
	protected static MediaPlayerManage mMediaPlayerManager;
	private List<Album> mAlbums;
	protected FragmentActivity mActivity;
	/**
	 * Footer view cached per controller by getListFooterView.
	 */
	private View mVListFoot;
	protected FragmentManager mFragmentManager;
	protected static MyCollectionManage mMyCollectionManager;
	protected static SearchController mSearchManager;

	public BaseController(FragmentActivity activity) {
		this.mActivity = activity;
		// Captured once, so the fragment helpers below always use the support fragment manager of
		// the activity given at construction.
		mFragmentManager = mActivity.getSupportFragmentManager();

		// Each manager is created only if no earlier controller has already done so.
		if (mPlayListManager == null) {
			mPlayListManager = new PlayListManageController(BTApplication.getContext());
		}
		if (mAlbumInfoManager == null) {
			mAlbumInfoManager = new  AlbumInfoController();
		}
		if (mMediaPlayerManager == null) {
			// Built with the no-argument constructor, unlike the activity-bound manager that play
			// creates.
			mMediaPlayerManager = new  MediaPlayerManage();
		}
		if (mMyCollectionManager == null) {
			mMyCollectionManager = new  MyCollectionManage();
		}
		if (mSearchManager == null) {
			mSearchManager = new SearchController();
		}
	}
	protected void replaceBy(Fragment f, int layoutId) {
		if (mFragmentManager != null) {
			// Fragments are tagged with the simple class name from getTag, so an
			// EarlyLearnFilterFragment is tagged "EarlyLearnFilterFragment".
			mFragmentManager.beginTransaction()
					.replace(layoutId, f, getTag(f.getClass())).commit();
		}
	}

	protected void addFragment(Fragment f, int layoutId) {
		if (mFragmentManager != null) {
			mFragmentManager.beginTransaction()
					.add(layoutId, f, getTag(f.getClass())).commit();
		}
	}

	protected void replaceAndAddToBackStack(Fragment f, int layoutId) {
		if (mFragmentManager != null) {
			// Same as replaceBy, but the transaction is recorded on the back stack, so Back
			// restores the previous fragment.
			mFragmentManager
					.beginTransaction()
					.replace(layoutId, f, getTag(f.getClass()))
					.addToBackStack(null)
					.commit();
		}
	}

	protected String getTag(Class cla) {
		return cla.getSimpleName();
	}

	public View getListFooterView() {
		if (mVListFoot == null) {
			// Inflated once with no parent and then reused; the two setters below change this one
			// view in place.
			mVListFoot = LayoutInflater.from(mActivity).inflate(
					R.layout.view_list_item_foot, null);
		}

		return mVListFoot;
	}

	public void setListFootViewToNoMore() {
		// Called for its side effect of creating the footer if needed, so mVListFoot is not null
		// below.
		getListFooterView();
		// Hides the progress spinner and sets the text meaning there is nothing more to load.
		mVListFoot.findViewById(R.id.pg_itemFoot_progress)
				.setVisibility(View.GONE);
		((TextView) mVListFoot.findViewById(R.id.tv_itemFoot_text))
				.setText("没有更多了！");

	};

	public void setListFootViewToHasMore() {
		getListFooterView();
		// Mirror of the setter above: shows the spinner and sets the text meaning more is loading.
		mVListFoot.findViewById(R.id.pg_itemFoot_progress)
				.setVisibility(View.VISIBLE);
		((TextView) mVListFoot.findViewById(R.id.tv_itemFoot_text))
				.setText("正在加载更多！");

	};

	public void initPlayList(List<Track> list) {
		((BaseFragmentActivity) mActivity).initPlayList(list);
	}

	public void play(int index, List<Track> list,int type) {
		// Creates a new activity-bound manager on every call instead of using the shared static
		// one; the list is passed before the index in the manager's call.
		MediaPlayerManage manager = new MediaPlayerManage((BaseFragmentActivity) mActivity);
		manager.play(list, index, type);
	}

	public void bindPlayerService(boolean showPlayBarIfNeedded) {
		((BaseFragmentActivity) mActivity).bindPlayerService(showPlayBarIfNeedded);
	}

	public void showDefaultView(boolean isShow) {
		((BaseFragmentActivity) mActivity).showDefaultView(isShow);

	}
	/**
	 * Gives the same result as getRecentPlayTracksList; both read the shared player manager's
	 * recent list.
	 */
	public List<Track> getRecentPlayList() {
        return mMediaPlayerManager.getRecentPlaylist();
    }
    public List<Track> getFavPlaylist() {
        return mMyCollectionManager.getFavTrackList();
    }
    public List<Album> getFavAlbumlist() {
        return mMyCollectionManager.getFavAlbumList();
    }

    public List<Album> getBevabbPlaylist(Application application, Handler handler) {
        return mMyCollectionManager.getFavAlbumList();
    }
    public void getSongLists(int id,int start,int num,HttpRequestCallbackListener listener){
		mAlbumInfoManager.getSongListByPlistId(id, start, num, listener);
    }
    public List<Album> getAppPlaylist(){
        // getAppPlaylist and getMyAlbumList make the same call with the same argument.
        List<Album> albumList = mPlayListManager.getPlayLists("test");
        return albumList;
    }
    public List<Album> getMyAlbumList() {
        List<Album> albumList = mPlayListManager.getPlayLists("test");
        return albumList;
    }

    public List<Track> getMyAlbumTracks(int myAlbumId) {
        List<Track> trackList = mPlayListManager.getTracksByPlayListId(myAlbumId);
        return trackList;
    }

    public void deleteTracksFromMyAlbum(List<Integer> trackList, int myAlbumId) {
        mPlayListManager.deleteTracks(trackList, myAlbumId);
    }
    
    public void addAlbumToMyFav(Album album) {
    	mMyCollectionManager.addOneInFavAlbumList(album);
    }
    public void deleteAlbumFromMyFav(Album album) {
    	mMyCollectionManager.deleteOneInFavAlbumList(album);
    }
    public void deleteTrackFromMyFav(Track track) {
    	mMyCollectionManager.deleteOneInFavPlaylist(track);
    }
    public List<Track> getRecentPlayTracksList(){
    	return mMediaPlayerManager.getRecentPlaylist();
    }
    public void deleteRecentPlayTrack(Track track){
    	mMediaPlayerManager.deleteTracksInRecentPlaylist(track);
    }
    
    /**
     * The album or track overload is chosen at compile time by the argument's declared type.
     */
    public boolean checkFavState(Album album) {
       return mMyCollectionManager.checkFavState(album);
    }
    public boolean checkFavState(Track track) {
       return mMyCollectionManager.checkFavState(track);
    }
    public void searchByKeyword(String keyword,int start,int countNum,boolean hasAlbum,HttpRequestCallbackListener listener){
    	mSearchManager.searchByKeyword(keyword, start, countNum, hasAlbum, listener);
    }
    /**
     * Download methods go to the activity, not to a manager, so they depend on the activity being
     * a BaseFragmentActivity.
     */
    public void downloadAll(List<Track> list){
    	((BaseFragmentActivity) mActivity).downloadAll(list);
    }
    public void download(Track t){
    	((BaseFragmentActivity) mActivity).download(t);
    }
    public List<Track> getCompleteDownloadTracks(){
    	return ((BaseFragmentActivity) mActivity).getCompleteDownloadTracks();
    }
    public List<DownloadJob> getUnCompleteDownloadJobs(){
    	return ((BaseFragmentActivity) mActivity).getUnCompleteDownloadJobs();
    }
    public void showLoadingView(boolean isShow) {
        ((BaseFragmentActivity) mActivity).showLoadingView(isShow);
    }

    /**
     * Three failure-view forms mirror the activity's overloads: the basic one, one that adds icon
     * width and height, and one that adds an isCustom flag before the listener.
     */
    public void showFailView(boolean isShow, int iconId, String failTip, String btn1Text, String btn2Text, BaseFragmentActivity.OnFailViewBtnClickListener listener) {
        ((BaseFragmentActivity) mActivity).showFailView(isShow, iconId, failTip, btn1Text, btn2Text, listener);
    }

    public void showFailView(boolean isShow, int iconId, String failTip, String btn1Text, String btn2Text, BaseFragmentActivity.OnFailViewBtnClickListener listener, int iconWidth, int iconHeight) {
        ((BaseFragmentActivity) mActivity).showFailView(isShow, iconId, failTip, btn1Text, btn2Text, listener, iconWidth, iconHeight);
    }

    public void showFailView(boolean isShow, int iconId, String failTip, String btn1Text, String btn2Text, boolean isCustom, BaseFragmentActivity.OnFailViewBtnClickListener listener) {
        ((BaseFragmentActivity) mActivity).showFailView(isShow, iconId, failTip, btn1Text, btn2Text, isCustom, listener);
    }

}
