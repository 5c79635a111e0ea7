// Stand-in for the speaker control SDK (MPD client): the album a cover is looked up for. The
// in-memory speaker keeps no albums, so nothing is read from it.
package com.sdk.bevatt.beva.mpdroid.mpd;

public class AlbumInfo {
}
