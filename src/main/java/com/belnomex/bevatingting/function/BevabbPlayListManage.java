/*
 * Loads the children's playlists and their tracks into local storage and reports the playlist list
 * through a GetBevabbPlayListsListener. getBevabbPlaylist returns the stored playlists from
 * BevabbPlayListDao when there are any, and otherwise fetches them from MpdManage.
 * getBevabbNewPlaylist always fetches, and it also removes stored tracks that have left a
 * playlist. For each fetched playlist the code saves the playlist row, asks MpdManage for its
 * tracks, turns their file paths into ids, resolves those ids through
 * HttpRequstUtils.getTracksByIds and stores the tracks with BevabbCorrespondingDao. A shared count
 * of unfinished playlists decides when mHandler finally reports mAlbums to the listener.
 */
package com.belnomex.bevatingting.function;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.db.BevabbCorrespondingDao;
import com.belnomex.bevatingting.db.BevabbPlayListDao;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;
import com.sdk.bevatt.beva.mpdroid.manage.GetBevabbPlayListsListener;
import com.sdk.bevatt.beva.mpdroid.manage.GetBevabbTracksListener;
import com.sdk.bevatt.beva.mpdroid.manage.MpdManage;
import com.sdk.bevatt.beva.mpdroid.mpd.Music;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝宝歌单管理
 */

public class BevabbPlayListManage {

    /**
     * Playlists built by the most recent load. Both methods replace this field, and mHandler reads
     * it only when its message is handled, so the listener gets whatever the field holds at that
     * moment.
     */
    List<Album> mAlbums;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object and gives the final callback on that thread. It ignores msg.what and
     * treats msg.obj as the listener. The result depends only on whether mAlbums is non-empty, not
     * on whether any track request succeeded, so failed track lookups in getBevabbPlaylist still
     * end in onSuccess.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetBevabbPlayListsListener listsListener = (GetBevabbPlayListsListener) msg.obj;
            if (mAlbums != null && mAlbums.size() > 0) {
                if (listsListener != null)
                    listsListener.onSuccess(mAlbums);
            } else {
                if (listsListener != null)
                    listsListener.onError("获取不到歌单数据");
            }
        }

    };

    /**
     * Loads from the cache first. A non-empty stored list is reported synchronously with onSuccess
     * and no request is made; only a null or empty stored list starts the remote fetch.
     */
    public void getBevabbPlaylist(final Application application, final GetBevabbPlayListsListener listsListener) {
        final BevabbPlayListDao dao = new BevabbPlayListDao(application);
        mAlbums = dao.getPlayLists();

        if (mAlbums != null && mAlbums.size() > 0) {
            if (listsListener != null)
                listsListener.onSuccess(mAlbums);
            LogUtil.d("wl", "111111111111111111111111111");
        } else {
            LogUtil.d("wl", "222222222222222222222222222");
            MpdManage.getInstance(application).getBevabbPlayLists(new GetBevabbPlayListsListener() {

                @Override
                public void onSuccess(Object object) {
                    // A fresh list replaces the field before any playlist is parsed, so the
                    // earlier result is dropped even if parsing fails later.
                    mAlbums = new ArrayList<Album>();
                    final List<Map> list = (List<Map>) object;
                    LogUtil.d("wl", "-------歌单列表------------" + (list == null ? 0 : list.size()));
                    if (list != null && list.size() > 0) {
                        // A one-element array, so the anonymous listeners can decrement it. It
                        // starts at the playlist count, and each playlist decrements it once when
                        // its track work ends. For example, 3 playlists count down 3, 2, 1, 0, and
                        // the handler message is sent on the last step.
                        final int[] pending = {list.size()};
                        for (final Map map : list) {
                            Album album1 = new Album();
                            album1.setName((String) map.get("name"));
                            // The cast unboxes the value, so a "num" entry that is not an Integer
                            // throws ClassCastException. The id must be a numeric string, or
                            // parseInt throws NumberFormatException. Nothing in this method
                            // catches either.
                            album1.setTrackNum((int) map.get("num"));
                            album1.setId(Integer.parseInt((String) map.get("id")));
                            mAlbums.add(album1);
                            //添加一个新的歌单到sql
                            Album album2 = new Album();
                            album2.setName((String) map.get("name"));
                            album2.setId(Integer.parseInt((String) map.get("id")));
                            // The stored copy carries only name and id; it is given no track
                            // count.
                            dao.addPlayList(album2);
                            // Tracks are requested one playlist at a time by the playlist's string
                            // id. Completion is counted through pending instead of being tied to
                            // the end of the loop.
                            MpdManage.getInstance(application).getBevabbTracksByPlistId((String) map.get("id"), new GetBevabbTracksListener() {
                                @Override
                                public void onSuccess(Object obj) {
                                    List<Music> musics = (List<Music>) obj;

                                    // songIdMap maps each id taken from a file path to the MPD
                                    // song id, and sb collects the same ids separated by commas.
                                    // For example, paths "/101.mp3" and "/202.mp3" give "101,202",
                                    // with "101" mapped to the first song's id.
                                    Map<String, Integer> songIdMap = new HashMap<String, Integer>();
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < musics.size(); i++) {
                                        Music music = musics.get(i);
                                        String fullpath = "";
                                        if (music.getFullpath() == null || music.getFullpath().equals("")) {
                                            // Without a full path, the Music's toString() text is
                                            // used as the path.
                                            fullpath = music + "";
                                        } else {
                                            fullpath = music.getFullpath();
                                        }
                                        LogUtil.d("wl", "-------歌曲名称----------" + fullpath + "----id----" + music.getSongId());
                                        // Drops the first character and the extension:
                                        // "/12345.mp3" gives "12345". A path with no '.' after the
                                        // first character only loses that character.
                                        int lastDotPos = fullpath.lastIndexOf(".");
                                        String rawId = lastDotPos > 0 ? fullpath.substring(1, lastDotPos) : fullpath.substring(Math.min(1, fullpath.length()));
                                        // Ids longer than 10 characters are left out of both the
                                        // map and the request, so those songs are never matched to
                                        // tracks.
                                        if (rawId.length() <= 10) {
                                            songIdMap.put(rawId, music.getSongId());
                                            if (sb.length() > 0) {
                                                sb.append(",");
                                            }
                                            sb.append(rawId);
                                        }
                                    }

                                    LogUtil.d("wl", "-----根据id获取单曲信息-----" + sb.toString());
                                    // an empty playlist asks the server nothing and is done at once
                                    if (sb.length() == 0 && --pending[0] == 0) {
                                        mHandler.sendMessage(mHandler.obtainMessage(100, listsListener));
                                    }

                                    // The result is read below as a map holding a Track list under
                                    // "tracks" and a song-id map under "songIdMap".
                                    HttpRequstUtils.getTracksByIds(sb.toString(), songIdMap, new HttpRequestCallbackListener() {

                                        @Override
                                        public void onSuccessStr(String result) {

                                        }

                                        @Override
                                        public void onSuccessObject(Object obj) {

                                            Map<String, Object> mapData = (Map<String, Object>) obj;
                                            // tracks is iterated without a null check, so the
                                            // result map must hold a list under "tracks".
                                            List<Track> tracks = (List<Track>) mapData.get("tracks");
                                            Map<String, Integer> songIdMap = (Map<String, Integer>) mapData.get("songIdMap");
                                            List<BevaTrack> bevaTracks = new ArrayList<BevaTrack>();
                                            for (Track track : tracks) {
                                                BevaTrack bevaTrack = new BevaTrack();
                                                bevaTrack.setState(BevaTrack.State.STATE_SYNCED);
                                                // The lookup key is the track id as decimal text, so
                                                // it matches only when the id from the path is
                                                // written the same way. For example, "0101" from
                                                // "/0101.mp3" does not match id 101 and gives a null
                                                // beva id.
                                                bevaTrack.setBevaId(songIdMap.get(String.valueOf(track.getId())));
                                                LogUtil.d("wl", "初始化贝瓦歌单id" + String.valueOf(songIdMap.get(String.valueOf(track.getId()))));
                                                bevaTracks.add(bevaTrack);
                                            }

                                            BevabbCorrespondingDao correspondingDao = new BevabbCorrespondingDao(application);
                                            // tracks and bevaTracks are parallel lists in the same
                                            // order. The playlist id is parsed again from the
                                            // loop's map, which this listener captured.
                                            correspondingDao.addTrackToPlaylist(tracks, bevaTracks, Integer.parseInt((String) map.get("id")));

                                            // 所有歌单处理完后通知回调
                                            if (--pending[0] == 0) {
                                                // Message.obtain takes a pooled message; what is set
                                                // to 100, but the handler never reads it.
                                                Message msg = Message.obtain();
                                                msg.what = 100;
                                                msg.obj = listsListener;
                                                mHandler.sendMessage(msg);
                                            }
                                        }

                                        // A failed or errored lookup still counts the playlist as
                                        // finished, so one bad playlist does not keep the listener
                                        // waiting.
                                        @Override
                                        public void onFail(String result) {
                                            LogUtil.d("wl", "-----根据id获取单曲信息-----" + result);
                                            if (--pending[0] == 0) {
                                                mHandler.sendMessage(mHandler.obtainMessage(100, listsListener));
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.d("wl", "-----根据id获取单曲信息出错了-----");
                                            if (--pending[0] == 0) {
                                                mHandler.sendMessage(mHandler.obtainMessage(100, listsListener));
                                            }
                                        }


                                    });

                                }

                                // If the track list itself cannot be read, the playlist also
                                // counts as finished and never reaches the server lookup.
                                @Override
                                public void onError(String error) {
                                    LogUtil.d("wl", "-----根据id获取单曲信息-----" + error);
                                    if (--pending[0] == 0) {
                                        mHandler.sendMessage(mHandler.obtainMessage(100, listsListener));
                                    }
                                }

                            });
                        }
                    } else {
                        // A null or empty remote list is reported at once as an error, without
                        // going through mHandler.
                        if (listsListener != null)
                            listsListener.onError("获取不到歌单数据");
                    }
                }

                @Override
                public void onError(String error) {
                    LogUtil.d("wl", "-------获取宝宝歌单失败---------" + error);
                    if (listsListener != null)
                        listsListener.onError("获取不到歌单数据");
                }

            });
        }
    }

    /**
     * Always fetches from MpdManage and ignores the stored playlist list. Each playlist row is
     * still passed to addPlayList, and then its tracks are refreshed.
     */
    public void getBevabbNewPlaylist(final Application application, final GetBevabbPlayListsListener listsListener) {
        final BevabbPlayListDao dao = new BevabbPlayListDao(application);

        MpdManage.getInstance(application).getBevabbPlayLists(new GetBevabbPlayListsListener() {

            @Override
            public void onSuccess(Object object) {
                mAlbums = new ArrayList<Album>();
                final List<Map> list = (List<Map>) object;
                LogUtil.d("wl", "-------歌单列表------------" + (list == null ? 0 : list.size()));
                // The try covers the parsing of every playlist map in this callback. A cast or
                // parse failure stops the loop and sends onError, and the playlists handled before
                // it stay in mAlbums and the dao.
                try {
                    if (list != null && list.size() > 0) {
                        // Counts down as in getBevabbPlaylist, but here only successful lookups
                        // and empty playlists decrement it; failures send onError instead. The
                        // final handler message is therefore sent only when every playlist
                        // finishes without a failure.
                        final int[] pending = {list.size()};
                        for (final Map map : list) {
                            LogUtil.d("wl", "------initplist------" + map);
                            Album album1 = new Album();
                            album1.setName((String) map.get("name"));
                            album1.setTrackNum((int) map.get("num"));
                            album1.setId(Integer.parseInt((String) map.get("id")));
                            mAlbums.add(album1);
                            //添加一个新的歌单到sql
                            Album album2 = new Album();
                            album2.setName((String) map.get("name"));
                            album2.setId(Integer.parseInt((String) map.get("id")));
                            dao.addPlayList(album2);
                            MpdManage.getInstance(application).getBevabbTracksByPlistId((String) map.get("id"), new GetBevabbTracksListener() {
                                @Override
                                public void onSuccess(Object obj) {
                                    List<Music> musics = (List<Music>) obj;

                                    LogUtil.d("wl", map.get("id") + "----宝宝初始化歌单数量：" + musics.size());

                                    Map<String, Integer> songIdMap = new HashMap<String, Integer>();
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < musics.size(); i++) {
                                        Music music = musics.get(i);
                                        String fullpath = "";
                                        if (music.getFullpath() == null || music.getFullpath().equals("")) {
                                            fullpath = music + "";
                                        } else {
                                            fullpath = music.getFullpath();
                                        }
                                        LogUtil.d("wl", "-------歌曲名称----------" + fullpath + "----id----" + music.getSongId());
                                        // Uses the same rule as getBevabbPlaylist: the first
                                        // character and the extension are removed, and ids over 10
                                        // characters are skipped.
                                        int lastDotPos = fullpath.lastIndexOf(".");
                                        String rawId = lastDotPos > 0 ? fullpath.substring(1, lastDotPos) : fullpath.substring(Math.min(1, fullpath.length()));
                                        if (rawId.length() <= 10) {
                                            songIdMap.put(rawId, music.getSongId());
                                            if (sb.length() > 0) {
                                                sb.append(",");
                                            }
                                            sb.append(rawId);
                                        }
                                    }

                                    LogUtil.d("wl", "-----根据id获取单曲信息-----" + sb.toString());
                                    // an empty playlist asks the server nothing and is done at once
                                    if (sb.length() == 0 && --pending[0] == 0) {
                                        mHandler.sendMessage(mHandler.obtainMessage(100, listsListener));
                                    }

                                    HttpRequstUtils.getTracksByIds(sb.toString(), songIdMap, new HttpRequestCallbackListener() {

                                        @Override
                                        public void onSuccessStr(String result) {

                                        }

                                        @Override
                                        public void onSuccessObject(Object obj) {

                                            Map<String, Object> mapData = (Map<String, Object>) obj;
                                            List<Track> tracks = (List<Track>) mapData.get("tracks");

                                            LogUtil.d("wl", map.get("id") + "-----获取初始化贝瓦歌曲数量-----" + tracks.size());
                                            Map<String, Integer> songIdMap = (Map<String, Integer>) mapData.get("songIdMap");
                                            List<BevaTrack> bevaTracks = new ArrayList<BevaTrack>();
                                            for (Track track : tracks) {
                                                BevaTrack bevaTrack = new BevaTrack();
                                                bevaTrack.setState(BevaTrack.State.STATE_SYNCED);
                                                bevaTrack.setBevaId(songIdMap.get(String.valueOf(track.getId())));
                                                LogUtil.d("wl", "初始化贝瓦歌单id" + String.valueOf(songIdMap.get(String.valueOf(track.getId()))));
                                                bevaTracks.add(bevaTrack);
                                            }

                                            BevabbCorrespondingDao correspondingDao = new BevabbCorrespondingDao(application);
                                            String id = (String) map.get("id");
                                            String key = id.trim();
                                            // Ids of the tracks now stored for this playlist,
                                            // compared below with the newly resolved list.
                                            List<Integer> trackIds = correspondingDao.getTrackIds(Integer.parseInt(key));
                                            // 删除缓存中已不在歌单里的单曲
                                            if (trackIds != null && trackIds.size() > 0) {
                                                // Each stored id missing from the fresh tracks is
                                                // collected. For example, stored [1, 2, 3] and fresh
                                                // [2, 3, 4] give deleteTracks [1]. A null or empty
                                                // stored list skips this pruning.
                                                List<Integer> deleteTracks = new ArrayList<>();
                                                List<Integer> initTrack = new ArrayList<>();
                                                for (Track t : tracks) {
                                                    initTrack.add(t.getId());
                                                }
                                                for (Integer trackId : trackIds) {
                                                    // contains scans the ArrayList, so this check costs
                                                    // stored-count times fresh-count comparisons.
                                                    if (!initTrack.contains(trackId)) {
                                                        deleteTracks.add(trackId);
                                                    }
                                                }
                                                LogUtil.d("wl", "init单曲id:" + initTrack + "-----" + Integer.parseInt((String) map.get("id")) + "---num---" + initTrack.size());
                                                LogUtil.d("wl", "缓存单曲id:" + trackIds + "-----" + Integer.parseInt((String) map.get("id")) + "---num---" + trackIds.size());
                                                LogUtil.d("wl", "需删除单曲id:" + deleteTracks + "-----" + Integer.parseInt((String) map.get("id")));
                                                if (deleteTracks != null && deleteTracks.size() > 0) {
                                                    correspondingDao.deleteTracks(deleteTracks, Integer.parseInt((String) map.get("id")));
                                                }
                                            }

                                            // Deletion runs before adding, so ids the server
                                            // dropped are removed from storage before the fresh
                                            // tracks are written.
                                            correspondingDao.addTrackToPlaylist(tracks, bevaTracks, Integer.parseInt((String) map.get("id")));

                                            // 所有歌单处理完后通知回调
                                            if (--pending[0] == 0) {
                                                Message msg = Message.obtain();
                                                msg.what = 100;
                                                msg.obj = listsListener;
                                                mHandler.sendMessage(msg);
                                            }
                                        }

                                        @Override
                                        public void onFail(String result) {
                                            LogUtil.d("wl", "-----根据id获取单曲信息-----" + result);
                                            // Each failing playlist sends its own onError. One
                                            // refresh can therefore produce several errors.
                                            listsListener.onError("获取不到歌单数据");
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.d("wl", "-----根据id获取单曲信息出错了-----");
                                            listsListener.onError("获取不到歌单数据");
                                        }


                                    });

                                }

                                // A failed track-list read sends onError and leaves pending
                                // unchanged.
                                @Override
                                public void onError(String error) {
                                    LogUtil.d("wl", "-----根据id获取单曲信息-----" + error);
                                    listsListener.onError("获取不到歌单数据");
                                }

                            });
                        }
                    } else {
                        if (listsListener != null)
                            listsListener.onError("获取不到歌单数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listsListener.onError("获取不到歌单数据");
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.d("wl", "-------获取宝宝歌单失败---------" + error);
                if (listsListener != null)
                    listsListener.onError("获取不到歌单数据");
            }

        });

    }

}
