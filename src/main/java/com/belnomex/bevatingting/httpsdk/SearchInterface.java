package com.belnomex.bevatingting.httpsdk;

/**
 * 搜索相关接口  包括 搜索相关的api
 */
public interface SearchInterface {
    /**
     * 搜索热词和一级分类接口
     */
    void getHotWordAndCategory(HttpRequestCallbackListener httpRequestCallbackListener);

    /**
     * 搜索专辑接口(按分类名搜索)
     *
     * @param name             分类名称
     * @param pageIndex
     * @param pageSize
     * @param published        专辑是否已发布
     * @param callbackListener
     */
    void searchByCategory(String name, int pageIndex, int pageSize, boolean published, HttpRequestCallbackListener callbackListener);

    /**
     * 搜索专辑接口(按关键字搜索)
     *
     * @param keyword
     * @param pageIndex
     * @param pageSize
     * @param published        专辑是否已发布
     * @param callbackListener
     */
    void searchByKeyword(String keyword, int pageIndex, int pageSize, boolean published, HttpRequestCallbackListener callbackListener);
}
