/*
 * Forwards favourite checks, adds, removes and lists to BTApplication's connectors, one connector
 * call per method with no caching. Album overloads go to the favourite-album connector and Track
 * overloads go to the favourite-playlist connector. The favourite track list returned here comes
 * from the same connector call that MediaPlayerManage.playTrack uses to fill the default playlist
 * for PLAYLIST_FAV.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;

import java.util.List;

public class MyCollectionManage {


    /**
     * 检查专辑收藏状态
     */
    public boolean checkFavState(Album album){
        boolean flag = false;
        flag = BTApplication.getFavAlbumConnector().checkExistedInFavAlbumList(album);
        return flag;
    }

    /**
     * 删除专辑收藏夹中的单个专辑
     * @param album
     */
    public void deleteOneInFavAlbumList(Album album){
        BTApplication.getFavAlbumConnector().deleteOneInFavAlbumList(album);
    }

    /**
     * 添加单个专辑收藏列表
     * @param album
     */
    public void addOneInFavAlbumList(Album album){
        BTApplication.getFavAlbumConnector().addOneInFavAlbumList(album);
    }

    /**
     * 检查音频收藏单个状态
     * @param track
     * @return
     */
    public boolean checkFavState(Track track){
        boolean flag = false;
        flag = BTApplication.getFavPlaylistDatabaseConnector().checkExistedInFavPlaylist(track);
        return flag;
    }

    /**
     * 删除单个音频收藏列表册
     * @param track
     */
    public void deleteOneInFavPlaylist(Track track){
        BTApplication.getFavPlaylistDatabaseConnector().deleteOneInFavPlaylist(track);
    }

    /**
     * 添加单个音频收藏列表册
     * @param track
     */
    public void addOneInFavPlaylist(Track track){
        BTApplication.getFavPlaylistDatabaseConnector().addOneInFavPlaylist(track);
    }

    /**
     * 获取专辑收藏列表
     * @return List<Album>
     */
    public List<Album> getFavAlbumList(){
        List<Album> fav = BTApplication.getFavAlbumConnector().getFavAlbumList();

        return fav;
    }

    /**
     * 获取收藏音频列表
     * @return List<Track>
     */
    public List<Track> getFavTrackList(){
        List<Track> fav = BTApplication.getFavPlaylistDatabaseConnector().getFavPlaylist();

        return fav;
    }
}
