/*
 * Keeps an in-memory list of favourite albums matched to the favalbum table. The constructor loads
 * the stored rows through FavAlbumListDatabaseManager, and each add or delete changes both the
 * table and the list. Albums are compared by id, and new ones go to the front, so the list keeps
 * the newest-first order the table is read in.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;

import com.belnomex.bevatingting.media.Album;

import java.util.ArrayList;
import java.util.List;

public class FavAlbumListDatabaseConnector {
    private ArrayList<Album> mAlbums;
    private FavAlbumListDatabaseManager mFavManager;

    public FavAlbumListDatabaseConnector(Context context) {
        this.mFavManager = new FavAlbumListDatabaseManager(context);
        // The manager returns null for an empty table, so the list falls back to a new empty one.
        if (this.mFavManager.getFavAlbumList() != null) {
            this.mAlbums = this.mFavManager.getFavAlbumList();
        } else {
            this.mAlbums = new ArrayList();
        }
    }

    public ArrayList<Album> getFavAlbumList() {
        return this.mAlbums;
    }

    /**
     * Returns false and writes nothing when the list already holds that id, so adding id 7 twice
     * stores one row.
     */
    public boolean addOneInFavAlbumList(Album album) {
        for (Album bean : this.mAlbums) {
            if (bean.getId() == album.getId()) {
                return false;
            }
        }
        this.mFavManager.insertOneInFavAlbumListTable(album);
        this.mAlbums.add(0, album);
        return true;
    }

    public boolean checkExistedInFavAlbumList(Album album) {
        for (Album bean : this.mAlbums) {
            if (bean.getId() == album.getId()) {
                return true;
            }
        }
        return false;
    }

    public void addALLInFavAlbumList(List<Album> listAlbum) {
        for (Album album : listAlbum) {
            addOneInFavAlbumList(album);
        }
    }

    public void deleteOneInFavAlbumList(Album album) {
        for (Album bean : this.mAlbums) {
            if (bean.getId() == album.getId()) {
                this.mFavManager.deleteOneInFavAlbumListTable(album);
                // The method returns right after removing, so the loop's iterator is never
                // advanced past the change.
                this.mAlbums.remove(bean);
                return;
            }
        }
    }

    public void deleteAllInFavAlbumList() {
        this.mAlbums.clear();
        this.mFavManager.deleteAllInFavAlbumListTable();
    }

    public void close() {
        this.mFavManager.close();
    }
}
