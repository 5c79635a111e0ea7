/*
 * Callback pair that reports whether a Wi-Fi connect attempt succeeded or failed.
 */
package com.belnomex.bevatingting.wifisdk;

public interface ConnectWifiListener {

    public void onSuccess();

    public void onFailed();
}
