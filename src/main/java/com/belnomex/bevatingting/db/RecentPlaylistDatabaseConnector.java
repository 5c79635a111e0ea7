/*
 * Keeps an in-memory recent-track list that mirrors the recent playlist table, most recent first.
 * The constructor loads the table through RecentPlaylistDatabaseManager. Each add or delete then
 * changes both the table and the list, and duplicates are detected by track id against the list.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;

import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：处理最近播放列表的连接器
 */
public class RecentPlaylistDatabaseConnector {
    /**
     * Index 0 is the most recent track. The load is ordered newest first, and new tracks are
     * inserted at index 0.
     */
    private ArrayList<Track> mTracks;
    private RecentPlaylistDatabaseManager mRecentManager;

    public RecentPlaylistDatabaseConnector(Context context) {
        mRecentManager = new RecentPlaylistDatabaseManager(context);
        // Queries the table twice. The manager returns null for an empty table, which this falls
        // back to an empty list for.
        if (mRecentManager.getRecentPlaylist() != null) {
            mTracks = mRecentManager.getRecentPlaylist();
        }else{
        	mTracks = new ArrayList<Track>();
        }
    }

    public ArrayList<Track> getRecentPlaylist() {
        // Returns the live list itself, so later adds and deletes show through it and caller
        // changes alter it.
        return mTracks;
    }

    /**
     * Returns false without touching the database when the id is already listed. Otherwise it
     * writes the track to the table and puts it at the front.
     */
    public boolean addOneInRencentPlaylist(Track track) {
        for (Track recentTrack : mTracks) {
            if (recentTrack.getId() == track.getId()) {
                return false;
            }
        }
        mRecentManager.insertOneInRecentPlaylistTable(track);
        mTracks.add(0, track);
        return true;
    }

    /**
     * Tracks are added in order, each at the front, so [a, b, c] ends up as c, b, a ahead of the
     * older entries.
     */
    public void addALLInRencentPlaylist(List<Track> tracks) {
        for (Track track : tracks) {
            addOneInRencentPlaylist(track);
        }
    }

    public void deleteOneInRencentPlaylist(Track track) {
        for (Track recentTrack : mTracks) {
            if (recentTrack.getId() == track.getId()) {
                mRecentManager.deleteOneInRecentPlaylistTable(track);
                mTracks.remove(recentTrack);
                // Leaving the loop right after remove avoids the ConcurrentModificationException
                // the for-each iterator would throw on its next step.
                break;
            }
        }
    }

    public void deleteAllInRencentPlaylist() {
        mTracks.clear();
        mRecentManager.deleteAllInRecentPlaylistTable();
    }
    
    public void close(){
        mRecentManager.close();
    }
    
}
