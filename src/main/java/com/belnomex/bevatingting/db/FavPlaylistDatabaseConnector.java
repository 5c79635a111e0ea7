/*
 * Keeps an in-memory list of favourite tracks matched to the favplaylist table. The constructor
 * loads stored rows through FavPlaylistDatabaseManager, and each add or delete changes both the
 * table and the list. Tracks are compared by id, and new ones go to index 0, matching the
 * newest-first order the table is read in.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;

import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;
import java.util.List;

public class FavPlaylistDatabaseConnector {
    private ArrayList<Track> mTracks;
    private FavPlaylistDatabaseManager mFavManager;

    public FavPlaylistDatabaseConnector(Context context) {
        this.mFavManager = new FavPlaylistDatabaseManager(context);
        // A null result means the table was empty; otherwise the table is queried a second time to
        // take the list.
        if (this.mFavManager.getFavPlaylist() != null) {
            this.mTracks = this.mFavManager.getFavPlaylist();
        } else {
            this.mTracks = new ArrayList();
        }
    }

    /**
     * Gives out the same list object this class changes, not a copy.
     */
    public ArrayList<Track> getFavPlaylist() {
        return this.mTracks;
    }

    /**
     * Returns false and writes nothing if the id is already listed, so adding the same track twice
     * stores one row.
     */
    public boolean addOneInFavPlaylist(Track track) {
        for (Track bean : this.mTracks) {
            if (bean.getId() == track.getId()) {
                return false;
            }
        }
        this.mFavManager.insertOneInFavPlaylistTable(track);
        this.mTracks.add(0, track);
        return true;
    }

    public boolean checkExistedInFavPlaylist(Track track) {
        for (Track bean : this.mTracks) {
            if (bean.getId() == track.getId()) {
                return true;
            }
        }
        return false;
    }

    public void addALLInFavPlaylist(List<Track> listTrack) {
        for (Track track : listTrack) {
            addOneInFavPlaylist(track);
        }
    }

    public void deleteOneInFavPlaylist(Track track) {
        for (Track bean : this.mTracks) {
            if (bean.getId() == track.getId()) {
                this.mFavManager.deleteOneInFavPlaylistTable(track);
                // Returning at once after the removal keeps the for-each iterator from moving on
                // over the changed list.
                this.mTracks.remove(bean);
                return;
            }
        }
    }

    public void deleteAllInFavPlaylist() {
        this.mTracks.clear();
        this.mFavManager.deleteAllInFavPlaylistTable();
    }

    public void close() {
        this.mFavManager.close();
    }
}
