/*
 * Callback pair that receives either the fetched response body or an error signal.
 */
package com.belnomex.bevatingting.json;

public interface JsonRequestCallbackListener {
    public void onFinish(String response);

    public void onError();
}
