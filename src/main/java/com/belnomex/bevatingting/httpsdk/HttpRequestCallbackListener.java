package com.belnomex.bevatingting.httpsdk;

/**
 * Http请求回调监听接口
 */
public interface HttpRequestCallbackListener {
    /**
     * 成功信息大致都不同
     */
    public void onSuccessStr(String str);

    /**
     * 错误信息
     */
    public void onError();

    /**
     * 失败
     */
    public void onFail(String failMessage);

    /**
     * Json返回成功,需要解析的数据
     * @param object
     */
    public void onSuccessObject(Object object);

}
