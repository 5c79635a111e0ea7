/*
 * Groups the data of one recommendation section: a list of albums, a second list of albums named
 * rank, and a picture bean, each reached through plain accessors and null until set.
 */
package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Album;

import java.util.List;

public class BevaRecommendSectionJson extends BaseJson {
    private List<Album> album;
    /**
     * Same Album element type as album; the two lists are kept apart and nothing here merges or
     * orders them.
     */
    private List<Album> rank;
    private PicRepeatBean pic;

    public List<Album> getAlbum() {
        return album;
    }

    public void setAlbum(List<Album> album) {
        this.album = album;
    }

    public List<Album> getRank() {
        return rank;
    }

    public void setRank(List<Album> rank) {
        this.rank = rank;
    }

    public PicRepeatBean getPic() {
        return pic;
    }

    public void setPic(PicRepeatBean pic) {
        this.pic = pic;
    }
}
