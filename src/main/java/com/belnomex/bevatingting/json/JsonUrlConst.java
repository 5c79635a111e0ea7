/*
 * Builds the GET URLs for the app's JSON endpoints, all on one base address. Path-style builders
 * write each parameter into the path as a dash, its name and its value, then close with the .json
 * suffix. The two search builders use a query string instead and add no suffix. The TYPE_
 * constants are plain int codes for callers; none of the builders here reads them.
 */
package com.belnomex.bevatingting.json;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 描述:Json请求的Url常量以及helper方法
 */
public class JsonUrlConst {
    /* url types */
    public static final int TYPE_BOOT = 1;
    public static final int TYPE_PICREPEAT_SCENE = 2;
    public static final int TYPE_HOTSONG = 3;
    public static final int TYPE_BEVARECOMMEND = 4;
    /* base url */
    private static final String BASE_URL = "http://iface.audioapp.example/ting";
    /**
     * Every path-style URL ends with this suffix; the two search URLs do not use it.
     */
    private static final String BASE_URL_END = ".json";

    /**
     * 启动text接口
     */
    public static String getBootUrl(int pf, int vn) {
        StringBuilder sb = new StringBuilder();
        // Example: pf 2 and vn 15 give the base URL followed by /entrance/start-pf2-v15.json.
        sb.append(BASE_URL).append("/entrance/start").append("-pf").append(pf).append("-v").append(vn).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 首页图标
     */
    public static String getFigureImageUrl(int pf) {
        StringBuilder sb = new StringBuilder();
        // Takes only the pf value; pf 2 gives /recommend/figureImage-pf2.json after the base URL,
        // and the hotSp and bevaRecommend builders follow the same pattern.
        sb.append(BASE_URL).append("/recommend/figureImage").append("-pf").append(pf).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 首页热搜词（靠前）
     */
    public static String getHotSpUrl(int pf) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("/recommend/hotSp").append("-pf").append(pf).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 首页推荐歌单
     */
    public static String getBevaRecommendUrl(int pf) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("/recommend/bevaRecommend").append("-pf").append(pf).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 首页分类标签
     */
    public static String getCategoryUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("/music/category").append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 热搜词（靠后）
     */
    public static String getHotWordsUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("/recommend/hotWords").append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 获取精选歌曲列表Json
     */
    public static String getFixedSonglistJsonUrl(int id, int startPosition, int countNum) {
        StringBuilder sb = new StringBuilder();
        // Example: id 7, startPosition 0 and countNum 20 give
        // /music/plistTracks-plistId7-start0-num20.json after the base URL.
        sb.append(BASE_URL).append("/music/plistTracks").append("-plistId").append(id)
                .append("-start").append(startPosition).append("-num").append(countNum).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 获取精选专辑列表Json
     */
    public static String getFixedAlbumlistJsonUrl(int id, int startPosition, int countNum) {
        StringBuilder sb = new StringBuilder();
        // Same paging shape as the song list but keyed by a tag id, so id 3, start 20 and num 20
        // give /music/plistsByTag-tagId3-start20-num20.json.
        sb.append(BASE_URL).append("/music/plistsByTag").append("-tagId").append(id)
                .append("-start").append(startPosition).append("-num").append(countNum).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 获取搜索词Json
     */
    public static String getSearchUrl(String keyword, int startPosition, int countNum, boolean isWithAlbum) {
        StringBuilder sb = new StringBuilder();
        // The keyword must be non-null since trim is called on it; it is trimmed, then URL-encoded
        // as UTF-8, so " kids song " becomes wd=kids+song. UTF-8 is a charset every Java platform
        // supports, so the raw fallback is not expected to run.
        sb.append(BASE_URL).append("/music/search").append("?wd=");
        try {
            sb.append(URLEncoder.encode(keyword.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sb.append(keyword.trim());
        }
        // Example: start 0, num 20 and isWithAlbum true end the URL with
        // ?wd=kids+song&start=0&num=20&p=1; with isWithAlbum false the p parameter is left out.
        sb.append("&start=").append(startPosition);
        sb.append("&num=").append(countNum);
        if (isWithAlbum) {
            sb.append("&p=1");
        }
        return sb.toString();
    }

    //搜索分类
    public static String getSearchCategoryUrl(String keyword, int startPosition, int countNum, boolean isWithAlbum) {
        StringBuilder sb = new StringBuilder();
        // Same endpoint and steps as getSearchUrl, except the keyword goes in the name parameter
        // instead of wd.
        sb.append(BASE_URL).append("/music/search").append("?name=");
        try {
            sb.append(URLEncoder.encode(keyword.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sb.append(keyword.trim());
        }
        sb.append("&start=").append(startPosition);
        sb.append("&num=").append(countNum);
        if (isWithAlbum) {
            sb.append("&p=1");
        }
        return sb.toString();
    }

    /**
     * 根据标签来获取歌曲列表Json
     */
    public static String getTagTracksUrl(int id) {
        StringBuilder sb = new StringBuilder();
        // Example: id 12 gives /music/tracksByTag-tagId12.json after the base URL; the album and
        // track info builders differ only in path and parameter name.
        sb.append(BASE_URL).append("/music/tracksByTag").append("-tagId").append(id).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 获取专辑信息Json
     */
    public static String getAlbumInfoUrl(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("/music/plist").append("-plistId").append(id).append(BASE_URL_END);
        return sb.toString();
    }

    /**
     * 获取歌曲的基本信息
     */
    public static String getTrackInfoUrl(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("/music/track").append("-trackId").append(id).append(BASE_URL_END);
        return sb.toString();
    }
}
