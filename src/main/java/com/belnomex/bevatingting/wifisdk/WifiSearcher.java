/*
 * Runs one Wi-Fi scan per search() call through two one-shot broadcast receivers. If Wi-Fi is off
 * and can be turned on, search() waits on mWifiStateReceiver until the state reaches enabled. That
 * receiver then unregisters itself and calls startScan. startScan registers mReceiver before
 * starting the scan, and mReceiver unregisters itself on the first result broadcast and hands the
 * SSIDs to the listener.
 */
package com.belnomex.bevatingting.wifisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：扫描周边wifi. search() starts one scan (turning Wi-Fi on first if it is off) and reports
 * the SSIDs found to the listener.
 */
public class WifiSearcher {

    public enum ErrorType {
        /** the scan could not be started */
        SCAN_FAILED,
        /** the scan found no network */
        NO_WIFI_FOUND
    }

    public interface SearchWifiListener {
        void onSearchWifiSuccess(List<String> wisList);

        void onSearchWifiFailed(ErrorType error);
    }

    private Context mContext;
    private WifiManager mWifiManager;
    private SearchWifiListener mListener;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes the receiver one-shot, so later scan broadcasts do not
            // call the listener again.
            mContext.unregisterReceiver(this);
            List<String> ssids = new ArrayList<String>();
            List<ScanResult> results = mWifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // SSIDs are passed on exactly as found, so duplicates and empty names stay in
                    // the list.
                    ssids.add(result.SSID);
                }
            }
            if (ssids.isEmpty()) {
                mListener.onSearchWifiFailed(ErrorType.NO_WIFI_FOUND);
            } else {
                mListener.onSearchWifiSuccess(ssids);
            }
        }
    };

    private BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // In-between states such as enabling are ignored, and the receiver stays registered
            // until enabled arrives.
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                    == WifiManager.WIFI_STATE_ENABLED) {
                mContext.unregisterReceiver(this);
                startScan();
            }
        }
    };

    public WifiSearcher(Context context, SearchWifiListener listener) {
        mContext = context;
        mListener = listener;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void search() {
        // If turning Wi-Fi on fails at once, the scan is still tried with Wi-Fi off.
        if (!mWifiManager.isWifiEnabled() && mWifiManager.setWifiEnabled(true)) {
            mContext.registerReceiver(mWifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            return;
        }
        startScan();
    }

    private void startScan() {
        // The receiver is registered before startScan so a quick result broadcast is not missed.
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!mWifiManager.startScan()) {
            // A scan that could not start unregisters the receiver at once and reports
            // SCAN_FAILED.
            mContext.unregisterReceiver(mReceiver);
            mListener.onSearchWifiFailed(ErrorType.SCAN_FAILED);
        }
    }
}
