/*
 * Contract for album-cover sources: each gives a name, says whether its covers are local, and
 * returns candidate URLs for an album.
 */
package com.sdk.bevatt.beva.mpdroid.cover;

import com.sdk.bevatt.beva.mpdroid.mpd.AlbumInfo;

/**
 *  Interface for cover retriever.
 */
public interface ICoverRetriever {
    String getName();
    boolean isCoverLocal();
    String[] getCoverUrl(AlbumInfo albumInfo) throws Exception;
}
