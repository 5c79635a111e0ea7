package com.belnomex.bevatingting.httpsdk;

/**
 * Ages travel as strings; current and pagesize choose one page of results.
 */
public interface ContentLibraryInterface {
    /**
     * @param minAge
     * @param maxAge
     * @param callbackListener
     */
    public void getPlistsByAge(String minAge, String maxAge, int current, int pagesize, HttpRequestCallbackListener callbackListener);
}
