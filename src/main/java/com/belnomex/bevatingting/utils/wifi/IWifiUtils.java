package com.belnomex.bevatingting.utils.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Implemented by anything that needs Wi-Fi scan results and changes in connection state.
 */
public  interface IWifiUtils {

    /**
     * wifi 扫描结果的回调
     * @param scanResults
     */
    void onWifiScanResultAvailable(List<ScanResult> scanResults);

    /**
     * wifi 连接到成功的回调的回调
     * @param wifiSsid 连接成功的wifi的ssid
     */
    void onWifiConnected(String wifiSsid);

    /**
     * wifi 断开连接的回调
     */
    void onWifiDisconnected();
}
