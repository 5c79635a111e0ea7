/*
 * Creates playlists for the create-playlist page and lists the user's playlists. Both use
 * Constants.Creator as the creator, so a playlist made by createAlbum appears in getMyPlaylist.
 * loadPageData loads nothing.
 */
package com.belnomex.bevatingting.controller;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.base.BaseTtController;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.view.TipToast;

import java.util.List;

public class CreateMyAlbumPageCtrl2 extends BaseTtController{
	
	public CreateMyAlbumPageCtrl2(FragmentActivity mActivity) {
		super(mActivity);
	}

	@Override
	protected void loadPageData(String pageKey, Object arg) {
	
	}

	
	/**
	 * 创建新专辑
	 * @param playListName 歌单名称
	 * @return boolean type
	 */
	public boolean createAlbum(String playListName,View container){
		// Only a positive id from the manager sets this to true; every outcome, including an empty
		// name, shows a toast.
		boolean isSuccess = false;
		//防起歌单名重复
		if (TextUtils.isEmpty(playListName)) {
			TipToast.makeText(mActivity, "请输入歌单名称", Toast.LENGTH_SHORT).show();
			return isSuccess;
		}
		long playlistId = getPlayListManager().createPlayList(playListName,Constants.Creator);
		
		// -3 means the name already exists; 0 or any other negative value counts as a generic
		// failure.
		if(playlistId==-3){// 歌单已存在
			TipToast.makeText(mActivity, "歌单已存在", Toast.LENGTH_SHORT).show();
		}
		else if(playlistId>0){
			isSuccess = true;
			TipToast.makeText(mActivity, "创建歌单成功！", Toast.LENGTH_SHORT).show();
		}else{
			TipToast.makeText(mActivity, "创建歌单失败！", Toast.LENGTH_SHORT).show();
		}
		return isSuccess;
	}
	
	public List<Album> getMyPlaylist(){
		List<Album> list = getPlayListManager().getPlayLists(Constants.Creator);
		return list;
	}

}
