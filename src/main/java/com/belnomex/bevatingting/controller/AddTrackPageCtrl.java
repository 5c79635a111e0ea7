/*
 * Backs the page that adds tracks to the user's own playlists. It lists the playlists created by
 * Constants.Creator, appends tracks to a chosen playlist, and creates a new named playlist after
 * rejecting empty or built-in names. Each call goes straight to the base class's playlist manager
 * and returns its result. loadPageData loads nothing, so the page gets its data through these
 * methods.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.view.TipToast;

import java.util.List;

public class AddTrackPageCtrl extends BaseTtController{
	
	public AddTrackPageCtrl(FragmentActivity mActivity) {
		super(mActivity);
	}

	/**
	 * Empty, because this page does not use the keyed asynchronous load path.
	 */
	@Override
	protected void loadPageData(String pageKey, Object arg) {
	}

	
	/**
	 * 获取所有我的专辑
	 * @return List<Album> 返回参数
	 */
	public List<Album> getMyAlbumList(){
		List<Album> list = getPlayListManager().getPlayLists(Constants.Creator);
		return list;
	}
	
	/**
	 * 加入我的专辑
	 * @param tracks 音乐
	 * @param playListID 加入的歌单id
	 */
	public long addTracksToMyAlbum( List<Track> tracks, int playListID){
		return getPlayListManager().addTrackToPlaylist(tracks, playListID);
	}
	
	/**
	 * 创建新专辑
	 * @param playListName 歌单名称
	 * @return boolean type
	 */
	public boolean createAlbum(String playListName,View container){
		boolean isSuccess = false;
		//防起歌单名重复
		if (TextUtils.isEmpty(playListName)) {
			TipToast.makeText(mActivity, "请输入歌单名称", Toast.LENGTH_SHORT).show();
			return isSuccess;
		}else if(playListName.equals("收藏列表") || playListName.equals("贝瓦童谣")
				|| playListName.equals("贝瓦儿歌") || playListName.equals("贝瓦学堂")
				|| playListName.equals("HappyEnglish")|| playListName.equals("随便听听")
				|| playListName.equals("睡前听听")|| playListName.equals("路上听听")
				|| playListName.equals("边听边动")){
			// A name that exactly matches, case-sensitively, any of the nine reserved names is
			// rejected before a playlist is created.
			TipToast.makeText(mActivity, "该名称被系统占用，请重输", Toast.LENGTH_SHORT).show();
			return isSuccess;
		}
		long playlistId = getPlayListManager().createPlayList(playListName,"test");
		
		// -3 means the name is already taken; 0 or any other negative value, e.g. -1, gets the
		// generic failure toast.
		if(playlistId==-3){// 歌单已存在
			TipToast.makeText(mActivity, "歌单已存在", Toast.LENGTH_SHORT).show();
		}
		else if(playlistId>0){
			isSuccess = true;
		}else{
			TipToast.makeText(mActivity, "创建歌单失败！", Toast.LENGTH_SHORT).show();
		}
		return isSuccess;
	}
	
	
	

}
