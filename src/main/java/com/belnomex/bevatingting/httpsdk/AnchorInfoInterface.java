package com.belnomex.bevatingting.httpsdk;

/**
 * 主播数据接口
 */
public interface AnchorInfoInterface {

    /**
     * 根据标签ID获取主播列表
     *
     * @param tagId
     * @param currentPage
     * @param pageSize
     * @param callbackListener
     */
    void getAnchorsByTagId(int tagId, int currentPage, int pageSize, HttpRequestCallbackListener callbackListener);

    /**
     * 帅选的更多主播列表
     *
     * @param currentPage
     * @param pageSize
     * @param httpRequestCallbackListener
     */
    void getMoreAnchor(int currentPage, int pageSize, HttpRequestCallbackListener httpRequestCallbackListener);

    /**
     * 主播详情
     *
     * @param id
     * @param callbackListener
     */
    void getAnchorDetailsById(String id, HttpRequestCallbackListener callbackListener);
}
