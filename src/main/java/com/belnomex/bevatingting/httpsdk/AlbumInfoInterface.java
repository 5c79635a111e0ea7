package com.belnomex.bevatingting.httpsdk;

import java.util.List;

/**
 * 专辑帅选条件数据接口
 */
public interface AlbumInfoInterface {
    /**
     * 根据标签和分类查询映射出来的专辑
     * @param tagId
     * @param tagPage
     * @param tagSize
     * @param callbackListener
     */
    public void getAlbumsByTagId(int tagId, int tagPage, int tagSize, HttpRequestCallbackListener callbackListener);

    /**
     * 根据标签ID筛选专辑
     *
     * @param tagIds           帅选标签IDs
     * @param pageIndex        页数
     * @param pageSize         页面大小
     * @param callbackListener
     */
    public void getAlbumsByTagIds(List<Integer> tagIds, int pageIndex, int pageSize, HttpRequestCallbackListener callbackListener);

    /**
     * 专辑详情
     *
     * @param albumid
     * @param callbackListener
     */
    public void getAlbumInfo(int albumid, HttpRequestCallbackListener callbackListener);

    /**
     * 专辑详情列表分页
     *
     * @param plistId
     * @param current
     * @param pagesize
     * @param callbackListener
     */
    public void getSongListByPlistId(int plistId, int current, int pagesize, HttpRequestCallbackListener callbackListener);

}
