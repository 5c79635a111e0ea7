/*
 * Connects to one named Wi-Fi network. connect() turns Wi-Fi on if needed and drops any saved
 * network with the same SSID. It then adds a fresh configuration for the cipher type, enables it
 * while disabling the others, and reports through the listener given at construction. Success only
 * means the system accepted and enabled the configuration, not that a link came up.
 */
package com.belnomex.bevatingting.wifisdk;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * 类描述：连接指定的wifi. connect() stores a configuration for the network (in place of an older one
 * of the same SSID), switches to it and tells the listener whether the switch was taken.
 */
public class WifiAutoConnectManager {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    private WifiManager mWifiManager;
    private ConnectWifiListener mListener;

    public WifiAutoConnectManager(WifiManager wifiManager, ConnectWifiListener listener) {
        mWifiManager = wifiManager;
        mListener = listener;
    }

    public void connect(String ssid, String password, WifiCipherType type) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        // Saved configurations keep SSIDs in double quotes, so the name is quoted both for
        // matching and for the new entry.
        String quotedSsid = "\"" + ssid + "\"";
        if (mWifiManager.getConfiguredNetworks() != null) {
            for (WifiConfiguration existing : mWifiManager.getConfiguredNetworks()) {
                if (quotedSsid.equals(existing.SSID)) {
                    mWifiManager.removeNetwork(existing.networkId);
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            // WEP uses no key management; the quoted key goes in slot 0, which is also the
            // transmit key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure. The true argument to enableNetwork disables every
        // other network.
        if (netId != -1 && mWifiManager.enableNetwork(netId, true)) {
            mListener.onSuccess();
        } else {
            mListener.onFailed();
        }
    }
}
