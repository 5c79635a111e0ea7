package com.belnomex.bevatingting.function;

import android.content.Context;

import com.belnomex.bevatingting.db.CorrespondingDao;
import com.belnomex.bevatingting.db.PlayListDao;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;

import java.util.List;

/**
 * Description：听听列表管理类
 */
public class PlayListManageController {

    /**
     * Passed to a new DAO on every call. No DAO instance is kept between calls.
     */
    private Context mContext;

    public PlayListManageController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 创建听听列表
     *
     * @param title  //标题
     * @param creator //创建者
     * @return long 创建是否成功
     */
    public long createPlayList(String title, String creator) {
        // The long returned by the DAO is used as the new list's id and passed back unchanged.
        PlayListDao manager = new PlayListDao(mContext);
        long albumId = manager.addPlayList(title, creator);
        return albumId;
    }

    /**
     * 获取听听列表
     *
     * @param creatorName //创建者
     * @return List<Album>获取到的创建音频列表
     */
    public List<Album> getPlayLists(String creatorName) {
        PlayListDao mPlayListDao = new PlayListDao(mContext);
        List<Album> albums = mPlayListDao.getPlayLists(creatorName);
        return albums;
    }

    /**
     * 删除听听列表
     *
     * @param ids      列表id
     * @return int 影响条数
     */
    public int deletePlayLists(List<Integer> ids) {
        PlayListDao mPlayListDao = new PlayListDao(mContext);
        int i = mPlayListDao.deletePlayLists(ids);
        return i;
    }

    /**
     * 根据id 获取听听列表下的音频
     *
     * @param playlistId //列表id
     * @return List<Track>列表下的音频
     */
    public List<Track> getTracksByPlayListId(int playlistId) {
        CorrespondingDao dao = new CorrespondingDao(mContext);
        List<Track> tracks = dao.getTracks(playlistId);
        return tracks;
    }

    /**
     * 删除听听列表册下的音频
     *
     * @param trackIds 列表id
     * @return int 影响条数
     */
    public int deleteTracks(List<Integer> trackIds, int playlistId) {
        // Scoped by playlistId as well as by track ids. The result is the DAO's affected count.
        CorrespondingDao dao = new CorrespondingDao(mContext);
        int i = dao.deleteTracks(trackIds, playlistId);
        return i;
    }

    /**
     * 添加音频到自建列表
     *
     * @param track
     * @param playlistId
     * @return
     */
    public long addTrackToPlaylist(List<Track> track, int playlistId) {
        // The whole list is passed in one DAO call. The single long returned is whatever the DAO
        // yields for that batch.
        CorrespondingDao dao = new CorrespondingDao(mContext);
        long id = dao.addTrackToPlaylist(track, playlistId);
        return id;
    }

}
