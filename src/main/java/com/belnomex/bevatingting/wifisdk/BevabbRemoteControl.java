/*
 * Connects the phone to a bevabb device's Wi-Fi. connectBevabb scans nearby networks with
 * WifiSearcher. For each scanned name that contains a fixed SSID fragment, it asks
 * WifiAutoConnectManager to join that network with WPA and hands over the caller's
 * ConnectWifiListener for the result. Scan success and failure are shown as toasts.
 */
package com.belnomex.bevatingting.wifisdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：bevabb设备管理
 */
public class BevabbRemoteControl {

    private Context mContext;
    private ConnectWifiListener mConnectWifiListener;

    public BevabbRemoteControl(Context context) {
        this.mContext = context;
    }

    /**
     * 连接bevabb设备
     * @param connectWifiListener
     */
    public void connectBevabb(ConnectWifiListener connectWifiListener) {
        // A null listener ends the call with a toast, so no scan starts and any earlier listener
        // stays stored.
        if (connectWifiListener == null) {
            TipToast.makeText(mContext, "参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mConnectWifiListener = connectWifiListener;
        WifiSearcher mWifiSearcher = new WifiSearcher(mContext, new WifiSearcher.SearchWifiListener() {
            @Override
            public void onSearchWifiSuccess(List<String> wisList) {
                TipToast.makeText(mContext, "wifi扫描成功", Toast.LENGTH_SHORT).show();
                // Each matching entry gets its own connect attempt, so two matching networks mean
                // two attempts that share one listener.
                for (String wifi : wisList) {
                    if (!TextUtils.isEmpty(wifi) && wifi.contains("TP-LINK_5AB4")) {
                        WifiAutoConnectManager mAutoConnectManager = new WifiAutoConnectManager((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE), mConnectWifiListener);
                        mAutoConnectManager.connect(wifi, "YOUR_WIFI_PASSWORD", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                    }
                }
                LogUtil.d("wl", "-------onSearchWifiSuccess-------" + wisList.toString());
            }

            @Override
            public void onSearchWifiFailed(WifiSearcher.ErrorType error) {
                TipToast.makeText(mContext, "wifi扫描失败", Toast.LENGTH_SHORT).show();
            }
        });
        mWifiSearcher.search();
    }

    /**
     * 获取周边的bevabb分区设备
     */
    public List<String> getBevabbWifiList() {
        List<String> partitions = new ArrayList<String>();
        return partitions;
    }

    /**
     * 连接有网环境
     * @param connectWifiListener
     */
    public void connectFamilyWifi(ConnectWifiListener connectWifiListener) {
        if (connectWifiListener == null) {
            TipToast.makeText(mContext, "参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mConnectWifiListener = connectWifiListener;
    }


    /**
     * 设置播放列表
     */
    public void setBevabbPlayList(int playListType) {

    }

    /**
     * 开始播放
     */
    public void play() {
    }

    /**
     * 暂停播放
     */
    public void pause() {
    }

    /**
     * 上一首
     */
    public void lastSong() {
    }

    /**
     * 下一首
     */
    public void nextSong() {
    }

    /**
     * 设置bevabb音量
     */
    public void setBevabbVolume() {
    }

    /**
     * 下载
     */
    public void download() {
    }

    /**
     * 呼叫设备
     */
    public void callBevabb() {
    }
}
