/*
 * Keeps an in-memory list of the default playlist in step with its table through
 * DefaultPlaylistDatabaseManager. The constructor loads the stored tracks; after that, each add or
 * delete changes the table and the list together. getDefaultPlaylist returns the live list itself,
 * so callers see later changes, and edits they make to it do not reach the table.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;

import com.belnomex.bevatingting.media.Track;

import java.util.ArrayList;
import java.util.List;

public class DefaultPlaylistDatabaseConnector {
    private DefaultPlaylistDatabaseManager mDefaultManager;
    private ArrayList<Track> mTracks;

    public DefaultPlaylistDatabaseConnector(Context context) {
        this.mDefaultManager = new DefaultPlaylistDatabaseManager(context);
        // The manager returns null for an empty table, so an empty list is created instead.
        // mTracks is never null after construction.
        if (mDefaultManager.getDefaultPlaylist() != null) {
            mTracks = mDefaultManager.getDefaultPlaylist();
        } else {
            mTracks = new ArrayList<Track>();
        }
    }

    public ArrayList<Track> getDefaultPlaylist() {
        return mTracks;
    }

/*
    检查元素是否已经存在
    */

    public boolean addOneInDefaultPlaylist(Track track) {
        // The duplicate check is by id against the in-memory list. Adding id 7 twice stores one
        // row and returns true, then false.
        boolean isInserted = true;
        for (Track t : mTracks) {
            if (t.getId() == track.getId()) {
                isInserted = false;
                break;
            }
        }
        if (isInserted) {
            mDefaultManager.insertOneInDefaultPlaylistTable(track);
            mTracks.add(track);

        }
        return isInserted;
    }

    public void addALLInDefaultPlaylist(List<Track> tracks) {

        // Each track goes through addOneInDefaultPlaylist, so duplicates are skipped without
        // notice, and each new track opens and closes the database on its own.
        for (Track track : tracks) {
            addOneInDefaultPlaylist(track);
        }
    }

    public void deleteOneInDefaultPlaylist(Track track) {

        for (Track t : mTracks) {
            if (t.getId() == track.getId()) {
                mDefaultManager.deleteOneInDefaultPlaylistTable(track);
                // Removing inside the for-each works only because the loop breaks right after.
                // Continuing would throw ConcurrentModificationException. The element removed is
                // the listed track with the matching id, not necessarily the argument object.
                mTracks.remove(t);
                break;
            }
        }
    }

    public void deleteAllInDefaultPlaylist() {

        mTracks.clear();
        mDefaultManager.deleteAllInDefaultPlaylistTable();
    }


    public void close() {
        mDefaultManager.close();
    }


}
