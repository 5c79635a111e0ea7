/*
 * Stores and reads songs, playlist membership and per-playlist track counts in three SQLite
 * tables: bevabb_songs holds one metadata row per songId with a sync state, bevabb_corresponding
 * holds songId/playlistId link rows, and bevabb_playlist holds a trackNum per playlist. Playlist
 * reads first collect the linked song ids from the link table and then query bevabb_songs once per
 * id, building a BevaTrack from each row found. Adding or removing links also rewrites the
 * playlist's trackNum by reading the stored value and writing it back one higher or lower. Each
 * public method that opens a database through the helper closes it before returning, while helpers
 * that take a SQLiteDatabase argument reuse the caller's open handle and leave closing to it. Most
 * methods catch exceptions, log them, and return whatever they had built so far, or their default
 * value.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.bean.BevaTrack;
import com.belnomex.bevatingting.media.Track;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BevabbCorrespondingDao {
    /**
     * Source of every database handle here; each call to getReadableDatabase or
     * getWritableDatabase is paired with a close in the same method, so no handle is kept between
     * calls.
     */
    private DBHpler dbHpler = null;

    public BevabbCorrespondingDao(Context context) {
        dbHpler = new DBHpler(context);
    }

    /**
     * Builds the tracks of one playlist in two steps: all linked songIds are read from the link
     * table, then each id is looked up in bevabb_songs on the same open handle.
     */
    public List<Track> getTracks(int playlistId) {
        List<Track> tracks = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        // No ORDER BY is given, so the order of the returned tracks is whatever order SQLite
        // returns the link rows in.
        String sql = "SELECT * FROM bevabb_corresponding WHERE playlistId = " + playlistId;
        Cursor cr = db.rawQuery(sql, null);
        try {
            if (cr != null) {
                if (cr.getCount() > 0) {
                    tracks = new ArrayList<Track>();
                    List<Integer> songIds = new ArrayList<Integer>();
                    while (cr.moveToNext()) {
                        int songId = cr.getInt(cr.getColumnIndex("songId"));
                        songIds.add(songId);
                    }
                    // A link whose songId has no row in bevabb_songs is skipped without error. For
                    // example, links to songs 3, 5 and 9 with only 3 and 9 stored yield a list of
                    // two tracks.
                    for (Integer songId : songIds) {
                        String songsSql = "SELECT * FROM bevabb_songs WHERE songId = " + songId;
                        Cursor songCr = db.rawQuery(songsSql, null);
                        if (songCr != null && songCr.getCount() > 0) {
                            songCr.moveToFirst();
                            BevaTrack track = new BevaTrack();
                            track.setDuration(songCr.getInt(songCr.getColumnIndex("duration")));
                            track.setPicUrl(songCr.getString(songCr.getColumnIndex("picUrl")));
                            track.setName(songCr.getString(songCr.getColumnIndex("name")));
                            // The id comes from the link row's songId and the other fields come
                            // from the first matching song row; a second song row with the same
                            // songId would be ignored.
                            track.setId(songId);
                            track.setMp3Url(songCr.getString(songCr.getColumnIndex("mp3Url")));
                            track.setSinger(songCr.getString(songCr.getColumnIndex("singer")));
                            track.setSize(songCr.getInt(songCr.getColumnIndex("size")));
                            track.setBevaId(songCr.getInt(songCr.getColumnIndex("bevaSongId")));
                            track.setState(songCr.getInt(songCr.getColumnIndex("state")));
                            tracks.add(track);
                            songCr.close();
                        } else {
                            if (songCr != null) {
                                songCr.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        // Null when the playlist has no link rows at all, but an empty list when links exist and
        // none of their songs are stored; callers must handle both.
        return tracks;
    }

    /**
     * Returns the raw songIds linked to a playlist without checking bevabb_songs, so ids of songs
     * that are not stored are included, and duplicate link rows give duplicate ids.
     */
    public List<Integer> getTrackIds(int playlistId) {
        List<Integer> songIds = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String sql = "SELECT * FROM bevabb_corresponding WHERE playlistId = " + playlistId;
        Cursor cr = db.rawQuery(sql, null);
        try {
            if (cr != null) {
                if (cr.getCount() > 0) {
                    songIds = new ArrayList<Integer>();
                    while (cr.moveToNext()) {
                        int songId = cr.getInt(cr.getColumnIndex("songId"));
                        songIds.add(songId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        return songIds;
    }

    /**
     * Like the single-argument form, but keeps only the linked ids whose song row has the given
     * state. Returns null when the playlist has no links, or an empty list when none match.
     */
    public List<Integer> getTrackIds(int playlistId, int state) {
        List<Integer> songIds = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String sql = "SELECT * FROM bevabb_corresponding WHERE playlistId = " + playlistId;
        Cursor cr = db.rawQuery(sql, null);
        try {
            if (cr != null) {
                if (cr.getCount() > 0) {
                    songIds = new ArrayList<Integer>();
                    List<Integer> linkedSongIds = new ArrayList<Integer>();
                    while (cr.moveToNext()) {
                        int songId = cr.getInt(cr.getColumnIndex("songId"));
                        linkedSongIds.add(songId);
                    }
                    for (Integer songId : linkedSongIds) {
                        // Both conditions must hold on the same song row. With links to 4 and 7,
                        // where song 4 has state 1 and song 7 has state 0, a call with state 1
                        // returns [4].
                        String songsSql = "SELECT * FROM bevabb_songs WHERE songId = " + songId + " AND state = " + state;
                        Cursor songCr = db.rawQuery(songsSql, null);
                        if (songCr != null && songCr.getCount() > 0) {
                            songCr.moveToFirst();
                            songIds.add(songId);
                            songCr.close();
                        } else {
                            if (songCr != null) {
                                songCr.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTrackIds22---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        return songIds;
    }

    /**
     * 根据单曲ID获取包含该单曲的歌单ID
     *
     * @param songId 单曲ID
     */
    public List<Integer> getPlistIds(int songId) {
        // Reverse lookup: lists every playlistId that has a link row for this songId. Returns null
        // when the song is in no playlist.
        List<Integer> plistIds = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String sql = "SELECT * FROM bevabb_corresponding WHERE songId = " + songId;
        Cursor cr = db.rawQuery(sql, null);
        try {
            if (cr != null) {
                if (cr.getCount() > 0) {
                    plistIds = new ArrayList<Integer>();
                    while (cr.moveToNext()) {
                        int plistId = cr.getInt(cr.getColumnIndex("playlistId"));
                        plistIds.add(plistId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getPlistIds---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        return plistIds;
    }

    /**
     * 根据单曲ID获取包含该单曲的歌单ID
     *
     * @param id 单曲ID
     */
    public List<String> getPlistIdByTrackId(int id) {
        // Gives the same result as getPlistIds but as strings, and binds the id as a query
        // argument instead of concatenating it into the SQL.
        List<String> plistIds = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        final Cursor cursor = db.query("bevabb_corresponding", null,
                "songId = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    plistIds = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        int plistId = cursor.getInt(cursor.getColumnIndex("playlistId"));
                        plistIds.add(String.valueOf(plistId));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getPlistIdByTrackId---" + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            db.close();
        }
        return plistIds;
    }

    /**
     * Same two-step build as the single-argument getTracks, except that the per-song query also
     * requires the given state, so linked songs in any other state are left out.
     */
    public List<Track> getTracks(int playlistId, int state) {
        List<Track> tracks = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String sql = "SELECT * FROM bevabb_corresponding WHERE playlistId = " + playlistId;
        Cursor cr = db.rawQuery(sql, null);
        try {
            if (cr != null) {
                if (cr.getCount() > 0) {
                    tracks = new ArrayList<Track>();
                    List<Integer> linkedSongIds = new ArrayList<Integer>();
                    while (cr.moveToNext()) {
                        int songId = cr.getInt(cr.getColumnIndex("songId"));
                        linkedSongIds.add(songId);
                    }
                    for (Integer songId : linkedSongIds) {
                        String songsSql = "SELECT * FROM bevabb_songs WHERE songId = " + songId + " AND state = " + state;
                        Cursor songCr = db.rawQuery(songsSql, null);
                        if (songCr != null && songCr.getCount() > 0) {
                            songCr.moveToFirst();
                            BevaTrack track = new BevaTrack();
                            track.setDuration(songCr.getInt(songCr.getColumnIndex("duration")));
                            track.setPicUrl(songCr.getString(songCr.getColumnIndex("picUrl")));
                            track.setName(songCr.getString(songCr.getColumnIndex("name")));
                            track.setId(songId);
                            track.setMp3Url(songCr.getString(songCr.getColumnIndex("mp3Url")));
                            track.setSinger(songCr.getString(songCr.getColumnIndex("singer")));
                            track.setSize(songCr.getInt(songCr.getColumnIndex("size")));
                            track.setBevaId(songCr.getInt(songCr.getColumnIndex("bevaSongId")));
                            track.setState(songCr.getInt(songCr.getColumnIndex("state")));
                            tracks.add(track);
                            songCr.close();
                        } else {
                            if (songCr != null) {
                                songCr.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        return tracks;
    }

    /**
     * Reads straight from bevabb_songs with no playlist filter, so songs that belong to no
     * playlist are returned too. Returns null when no row has this state.
     */
    public List<Track> getTracksByState(int state) {
        List<Track> tracks = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String songsSql = "SELECT * FROM bevabb_songs WHERE state = " + state;
        Cursor songCr = db.rawQuery(songsSql, null);
        try {
            if (songCr != null && songCr.getCount() > 0) {
                tracks = new ArrayList<Track>();
                while (songCr.moveToNext()) {
                    BevaTrack track = new BevaTrack();
                    track.setDuration(songCr.getInt(songCr.getColumnIndex("duration")));
                    track.setPicUrl(songCr.getString(songCr.getColumnIndex("picUrl")));
                    track.setName(songCr.getString(songCr.getColumnIndex("name")));
                    track.setId(songCr.getInt(songCr.getColumnIndex("songId")));
                    track.setMp3Url(songCr.getString(songCr.getColumnIndex("mp3Url")));
                    track.setSinger(songCr.getString(songCr.getColumnIndex("singer")));
                    track.setSize(songCr.getInt(songCr.getColumnIndex("size")));
                    track.setBevaId(songCr.getInt(songCr.getColumnIndex("bevaSongId")));
                    track.setState(songCr.getInt(songCr.getColumnIndex("state")));
                    tracks.add(track);
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != songCr) {
                songCr.close();
            }
            db.close();
        }
        return tracks;
    }

    /**
     * 查找state为播放列表中单曲列表
     *
     * @param isPlist 如果为true，只查找歌单中存在的单曲，否则查找所有符合的
     */
    public List<Track> getTracksByState(int state, boolean isPlist) {
        // With isPlist false this gives the same result as getTracksByState(int). With isPlist
        // true each matching song is kept only if at least one link row names it.
        List<Track> tracks = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String songsSql = "SELECT * FROM bevabb_songs WHERE state = " + state;
        Cursor songCr = db.rawQuery(songsSql, null);
        try {
            if (songCr != null && songCr.getCount() > 0) {
                tracks = new ArrayList<Track>();
                while (songCr.moveToNext()) {
                    if (isPlist) {
                        // Runs a COUNT query on the same handle for every song row while the outer
                        // cursor is still open, so the cost grows with the number of rows in that
                        // state.
                        if (isExistTrackInPlaylist(songCr.getInt(songCr.getColumnIndex("songId")), db)) {
                            BevaTrack track = new BevaTrack();
                            track.setDuration(songCr.getInt(songCr.getColumnIndex("duration")));
                            track.setPicUrl(songCr.getString(songCr.getColumnIndex("picUrl")));
                            track.setName(songCr.getString(songCr.getColumnIndex("name")));
                            track.setId(songCr.getInt(songCr.getColumnIndex("songId")));
                            track.setMp3Url(songCr.getString(songCr.getColumnIndex("mp3Url")));
                            track.setSinger(songCr.getString(songCr.getColumnIndex("singer")));
                            track.setSize(songCr.getInt(songCr.getColumnIndex("size")));
                            track.setBevaId(songCr.getInt(songCr.getColumnIndex("bevaSongId")));
                            track.setState(songCr.getInt(songCr.getColumnIndex("state")));
                            tracks.add(track);
                        }
                    } else {
                        BevaTrack track = new BevaTrack();
                        track.setDuration(songCr.getInt(songCr.getColumnIndex("duration")));
                        track.setPicUrl(songCr.getString(songCr.getColumnIndex("picUrl")));
                        track.setName(songCr.getString(songCr.getColumnIndex("name")));
                        track.setId(songCr.getInt(songCr.getColumnIndex("songId")));
                        track.setMp3Url(songCr.getString(songCr.getColumnIndex("mp3Url")));
                        track.setSinger(songCr.getString(songCr.getColumnIndex("singer")));
                        track.setSize(songCr.getInt(songCr.getColumnIndex("size")));
                        track.setBevaId(songCr.getInt(songCr.getColumnIndex("bevaSongId")));
                        track.setState(songCr.getInt(songCr.getColumnIndex("state")));
                        tracks.add(track);
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != songCr) {
                songCr.close();
            }
            db.close();
        }
        return tracks;
    }

    /**
     * 从歌单中删除单曲
     */
    public int deleteTracks(List<Integer> songIds, int playlistId) {
        // Removes the given songs' links from one playlist and lowers the playlist's stored
        // trackNum by one for each link actually removed; the song rows in bevabb_songs stay.
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        // All deletes and count updates share one transaction, so an exception before
        // setTransactionSuccessful rolls back every change made in this call.
        db.beginTransaction();
        int rs = 0;
        try {
            for (Integer songId : songIds) {
                // Only the link row for this exact pair is removed; the same song stays linked to
                // any other playlist.
                rs = db.delete("bevabb_corresponding", "playlistId = ? AND songId = ?",
                        new String[]{String.valueOf(playlistId),
                        String.valueOf(songId)});//根据sql语句来进行一条一条的删除到数据库
                if (rs > 0) {
                    //删除成功，要更新相关歌单的track总数
                    int trackNum = getTrackNumByPlistId(playlistId, db);
                    LogUtil.d("wl", "当前歌单中单曲数量：" + trackNum);
                    long updatedRows = updateTracksNumByPlistId(playlistId, --trackNum, db);
                    LogUtil.d("wl", "更新歌单中单曲数量：" + updatedRows);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.d("wl", "-----deletePlayLists---" + e.toString());
            // On failure the caller gets 0 and, because endTransaction runs without the success
            // mark, nothing from this call is kept.
            rs = 0;
        } finally {
            db.endTransaction();
            db.close();
            LogUtil.d("wl", "-----deletePlayLists----rs---" + rs);
        }
        // Holds only the result of the last delete in the loop, so a non-zero value means the last
        // id was removed, not that every id was. An empty list returns 0.
        return rs;
    }

    /**
     * 根据单曲ID获取单曲同步状态
     */
    public int getTrackStateBySongId(int songId) {
        // Returns the stored state of a song, or 0 when the song is not stored, so a missing song
        // and a song with state 0 look the same to callers.
        int rs = 0;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        String sql = "SELECT state FROM bevabb_songs WHERE songId=? ";
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(songId)});
        try {
            // Should several rows share the songId, the state of the last row read wins.
            while (cr.moveToNext()) {
                rs = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-------getTrackStateBySongId---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }

        return rs;
    }

    /**
     * 判断单曲在曲库中是否存在
     */
    public boolean isExistTrackInSongs(int songId, SQLiteDatabase db) {
        // Works on the caller's open handle and never closes it, so it must be called before that
        // handle is closed; addTrack, addTracks and addTrackToPlaylist use it this way.
        int rs = 0;
        String sql = "SELECT COUNT(*) FROM bevabb_songs WHERE songId=? ";
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(songId)});
        try {
            while (cr.moveToNext()) {
                rs = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-------isExistTrack---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
        }
        // COUNT(*) always yields one row, so rs is the number of song rows with this id, and any
        // positive count means the song is stored.
        return rs > 0 ? true : false;
    }

    /**
     * True when a link row for this exact song and playlist pair exists; uses the caller's handle
     * and leaves it open.
     */
    public boolean isExistTrackInPlaylist(int songId, int playlistId, SQLiteDatabase db) {
        int rs = 0;
        String sql = "SELECT COUNT(*) FROM bevabb_corresponding WHERE songId=? AND playlistId = ?";
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(songId), String.valueOf(playlistId)});
        try {
            while (cr.moveToNext()) {
                rs = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-------isExistTrack---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
        }
        return rs > 0 ? true : false;
    }

    /**
     * 判断在歌单中，是否存在
     */
    public boolean isExistTrackInPlaylist(int songId, SQLiteDatabase db) {
        // True when the song is linked to any playlist at all; used by getTracksByState when only
        // songs that belong to a playlist are wanted.
        int rs = 0;
        String sql = "SELECT COUNT(*) FROM bevabb_corresponding WHERE songId=? ";
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(songId)});
        try {
            while (cr.moveToNext()) {
                rs = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-------isExistTrack---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
        }
        return rs > 0 ? true : false;
    }

    /**
     * 向歌单添加单曲
     */
    public long addTrackToPlaylist(List<Track> tracks, List<BevaTrack> bevaTracks, int playlistId) {
        // Runs without a transaction, so each insert and count update is kept even if a later
        // track fails. tracks and bevaTracks must be index-aligned.
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                // A pair that is already linked gets no new row and no count change, so calling
                // again with the same tracks does not double the count.
                if (!isExistTrackInPlaylist(track.getId(), playlistId, db)) {
                    // A song not yet stored is inserted into bevabb_songs first, and its link is
                    // added only if that insert succeeds.
                    if (!isExistTrackInSongs(track.getId(), db)) {
                        ContentValues values = new ContentValues();
                        values.put("duration", track.getDuration());
                        values.put("picUrl", track.getPicUrl());
                        values.put("name", track.getName());
                        values.put("songId", track.getId());
                        values.put("mp3Url", track.getMp3Url());
                        values.put("singer", track.getSinger());
                        values.put("size", track.getSize());
                        // bevaTracks is read at the same index as tracks, so it must hold at least as
                        // many entries in the same order; the state and bevaSongId for each new
                        // song row come from it, not from the Track.
                        values.put("state", bevaTracks.get(i).getState());
                        values.put("bevaSongId", bevaTracks.get(i).getBevaId());
                        LogUtil.d("wl", "-----MP3URL-------" + track.getMp3Url());
                        rs = db.insert("bevabb_songs", null, values);//真正的添加到数据库的方法
                        if (rs > 0) {
                            ContentValues cvs = new ContentValues();
                            cvs.put("songId", track.getId());
                            cvs.put("playlistId", playlistId);
                            rs = db.insert("bevabb_corresponding", null, cvs);
                        } else {
                            // Marks a failed song insert. The link is then not written, and the
                            // count is not changed because the rs > 0 check below fails.
                            rs = -2;
                        }
                        LogUtil.d("wl", "添加单曲到歌单2222：" + rs);
                    } else {
                        // The song row already exists, so only the link is added, and the stored
                        // metadata and state of that song are left as they are.
                        ContentValues values = new ContentValues();
                        values.put("songId", track.getId());
                        values.put("playlistId", playlistId);
                        rs = db.insert("bevabb_corresponding", null, values);
                        LogUtil.d("wl", "添加单曲到歌单111：" + rs);
                    }

                    if (rs > 0) {
                        //插入成功，要更新相关歌单的track总数
                        int trackNum = getTrackNumByPlistId(playlistId, db);
                        LogUtil.d("wl", "当前歌单中单曲数量：" + trackNum);
                        // The stored count is read and written back one higher, so it changes by
                        // exactly one for each link inserted. For example, 2 becomes 3.
                        long updatedRows = updateTracksNumByPlistId(playlistId, ++trackNum, db);
                        LogUtil.d("wl", "更新歌单中单曲数量：" + updatedRows);
                    }
                } else {
                    // Marks a track that was already in the playlist. Since rs is overwritten on
                    // every pass, the return value describes only the last track.
                    rs = -3;
                }
            }
            LogUtil.d("wl", "添加单曲到歌单：" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----addTrackToPlaylist---" + e.toString());
        } finally {
            db.close();
        }
        // The last track decides the result: a new row id when its link was inserted, -2 when its
        // song insert failed, -3 when it was already linked, 0 for an empty list or when an
        // exception came first.
        return rs;
    }

    /**
     * 向曲库添加单曲
     */
    public long addTracks(List<Track> tracks, int state) {
        // Stores songs in bevabb_songs without linking them to any playlist, and skips songIds
        // that are already stored without updating their rows.
        long rs = 0;

        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                if (!isExistTrackInSongs(track.getId(), db)) {
                    ContentValues values = new ContentValues();
                    values.put("duration", track.getDuration());
                    values.put("picUrl", track.getPicUrl());
                    values.put("name", track.getName());
                    values.put("songId", track.getId());
                    values.put("mp3Url", track.getMp3Url());
                    values.put("singer", track.getSinger());
                    values.put("size", track.getSize());
                    values.put("state", state);
                    // Songs added this way get bevaSongId 0 and the caller's state for every
                    // track, unlike addTrackToPlaylist, which takes both from its BevaTrack list.
                    values.put("bevaSongId", 0);
                    rs = db.insert("bevabb_songs", null, values);
                }
            }
            LogUtil.d("wl", "添加单曲到曲库：" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----addTrack---" + e.toString());
        } finally {
            db.close();
        }
        // Holds the row id of the last insert that ran, so it is 0 only when nothing was inserted,
        // and it can reflect an earlier track when later ones were skipped.
        return rs;
    }

    /**
     * Single-track form of addTracks. It returns 0 when the song is already stored, so callers
     * cannot tell that case apart from an exception.
     */
    public long addTrack(Track track, int state) {
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            if (!isExistTrackInSongs(track.getId(), db)) {
                ContentValues values = new ContentValues();
                values.put("duration", track.getDuration());
                values.put("picUrl", track.getPicUrl());
                values.put("name", track.getName());
                values.put("songId", track.getId());
                values.put("mp3Url", track.getMp3Url());
                values.put("singer", track.getSinger());
                values.put("size", track.getSize());
                values.put("state", state);
                values.put("bevaSongId", 0);
                rs = db.insert("bevabb_songs", null, values);//真正的添加到数据库的方法
            }
            LogUtil.d("wl", "添加单曲到曲库：" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----addTrack---" + e.toString());
        } finally {
            db.close();
        }
        return rs;
    }

    /**
     * Overwrites trackNum with the given value rather than adding to it, so callers compute the
     * new count. It returns the number of playlist rows changed, which is 0 when the playlist row
     * is missing.
     */
    private long updateTracksNumByPlistId(int playlistId, int trackNum, SQLiteDatabase db) {
        long rs = 0;
        ContentValues values = new ContentValues();
        values.put("trackNum", trackNum);
        rs = db.update("bevabb_playlist", values, "playlistId = ?", new String[]{String.valueOf(playlistId)});
        return rs;
    }

    /**
     * 更新单曲同步状态
     */
    public long updateTracksStateBySongId(int songId, int state) {
        // Sets the state on every song row with this id and returns how many rows changed; 0 means
        // the song is not stored.
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        rs = db.update("bevabb_songs", values, "songId = ?", new String[]{String.valueOf(songId)});
        db.close();
        LogUtil.d("wl", "更新单曲同步状态----" + songId + "----" + state);
        return rs;
    }

    /**
     * 更新同步状态
     */
    public long updateTracksStateByState(int state, int oldState) {
        // Moves every song in oldState to state in a single update. For example, calling it with
        // (2, 1) turns all songs in state 1 into state 2 and returns how many changed.
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        rs = db.update("bevabb_songs", values, "state = ?", new String[]{String.valueOf(oldState)});
        db.close();
        LogUtil.d("wl", "更新单曲同步状态----" + state);
        return rs;
    }

    /**
     * Reads the stored trackNum of a playlist, or 0 when there is no playlist row. Uses the
     * caller's handle and leaves it open.
     */
    private int getTrackNumByPlistId(int playlistId, SQLiteDatabase db) {
        int rs = 0;
        String sql = "SELECT * FROM bevabb_playlist WHERE playlistId = ?";
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(playlistId)});
        try {
            if (cr != null) {
                if (cr.getCount() > 0) {
                    cr.moveToFirst();
                    rs = cr.getInt(cr.getColumnIndex("trackNum"));
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getPlayLists---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
        }
        return rs;
    }

    /**
     * Takes the id as a string, binds it as a query argument, and returns null when no song row
     * matches.
     */
    public BevaTrack getTrackById(String songId) {
        BevaTrack track = null;
        Cursor cr = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        try {
            String sql = "SELECT * FROM bevabb_songs WHERE songId = ?";
            cr = db.rawQuery(sql, new String[]{songId});
            if (cr != null) {
                if (cr.getCount() > 0) {
                    track = new BevaTrack();
                    cr.moveToFirst();
                    track.setDuration(cr.getInt(cr.getColumnIndex("duration")));
                    track.setPicUrl(cr.getString(cr.getColumnIndex("picUrl")));
                    track.setName(cr.getString(cr.getColumnIndex("name")));
                    // The id is set by parsing the argument, so a value that is not a valid int
                    // throws here and the exception is caught below.
                    track.setId(Integer.parseInt(songId));
                    track.setMp3Url(cr.getString(cr.getColumnIndex("mp3Url")));
                    track.setSinger(cr.getString(cr.getColumnIndex("singer")));
                    track.setSize(cr.getInt(cr.getColumnIndex("size")));
                    track.setBevaId(cr.getInt(cr.getColumnIndex("bevaSongId")));
                    track.setState(cr.getInt(cr.getColumnIndex("state")));
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        return track;
    }

    /**
     * Finds a song by its stored mp3Url, which must match exactly after the prefix step, and
     * returns the first matching row or null when none match.
     */
    public BevaTrack getTrackByUrl(String url) {
        BevaTrack track = null;
        Cursor cr = null;
        // stored URLs carry the full prefix, so relative paths are completed first
        if (!url.contains("http://audio.example/dq/")) {
            url = "http://audio.example/dq/" + url;
        }
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        try {
            cr = db.query("bevabb_songs", null, "mp3Url = ?", new String[]{url},
                    null, null, null);
            if (cr != null) {
                if (cr.getCount() > 0) {
                    track = new BevaTrack();
                    cr.moveToFirst();
                    track.setDuration(cr.getInt(cr.getColumnIndex("duration")));
                    track.setPicUrl(cr.getString(cr.getColumnIndex("picUrl")));
                    track.setName(cr.getString(cr.getColumnIndex("name")));
                    track.setId(cr.getInt(cr.getColumnIndex("songId")));
                    track.setMp3Url(cr.getString(cr.getColumnIndex("mp3Url")));
                    track.setSinger(cr.getString(cr.getColumnIndex("singer")));
                    track.setSize(cr.getInt(cr.getColumnIndex("size")));
                    track.setBevaId(cr.getInt(cr.getColumnIndex("bevaSongId")));
                    track.setState(cr.getInt(cr.getColumnIndex("state")));
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getTracks---" + e.toString());
        } finally {
            if (null != cr) {
                cr.close();
            }
            db.close();
        }
        return track;
    }
}
