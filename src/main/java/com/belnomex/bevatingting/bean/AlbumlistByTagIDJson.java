/*
 * Holds one page of albums returned for a single tag id, with that tag id and a hasMore marker, as
 * plain get/set fields on top of the empty BaseJson parent.
 */
package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Album;

import java.util.List;

public class AlbumlistByTagIDJson extends BaseJson {
    private int tagId;
    private List<Album> plists;
    /**
     * Stored as text, not a boolean, so any caller must interpret its value itself.
     */
    private String hasMore;
    
    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public List<Album> getPlists() {
        return plists;
    }

    public void setPlists(List<Album> plists) {
        this.plists = plists;
    }

    public String getHasMore() {
        return hasMore;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }
}
