package com.belnomex.bevatingting.media;

/**
 * 描述:播放相关的常量
 */
public class PlayConst {
    /* list type */
    public static final int PLAYLIST_EMPTY = 0;//空播放列表
    public static final int PLAYLIST_TEMP = 1;//临时播放列表
    public static final int PLAYLIST_DOWNLOAD = 2;//已下载列表
    public static final int PLAYLIST_FAV = 3;//喜欢列表
    public static final int PLAYLIST_DEFAULT = 4;//默认列表
    public static final int PLAYLIST_RECENT = 5;//最近播放列表
    /**
     * -1 lies outside the real list types 0 to 5, so it cannot be confused with them.
     */
    public static final int PLAYLIST_NULL = -1;  // 表示SongList不存在，等于null
}
