/*
 * Callback contract shared by FileManage uploads and downloads: result, failure, progress and
 * cancellation.
 */
package com.belnomex.bevatingting.function;

public interface FileManageCallbackListener {
    void onSuccessObject(Object obj);

    void onFail(String str);
    
    void onProgress(String key, double percent);
    
    void isCancel(boolean isCancel);
}
