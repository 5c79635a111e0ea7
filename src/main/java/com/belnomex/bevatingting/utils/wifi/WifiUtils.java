package com.belnomex.bevatingting.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi access over the system WifiManager: the connected SSID, scans, joining and forgetting
 * networks. Screens register an IWifiUtils to hear of scan results and connection changes.
 */
public class WifiUtils {
	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
	}

	private static WifiUtils mInstance;
	private WifiManager mWifiManager;
	private Map<IWifiUtils, BroadcastReceiver> mReceivers = new HashMap<IWifiUtils, BroadcastReceiver>();

	private WifiUtils(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WifiUtils(context);
		}
		return mInstance;
	}

	public WifiManager getWifiManager() {
		return mWifiManager;
	}

	/**
	 * Registers the callback with a receiver on the given context until removeCallback.
	 */
	public void addCallBack(final IWifiUtils callback, Context context) {
		if (mReceivers.containsKey(callback)) {
			return;
		}
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
					callback.onWifiScanResultAvailable(mWifiManager.getScanResults());
				} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
					NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if (info == null) {
						return;
					}
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						callback.onWifiConnected(getConnectedWifiSSid());
					} else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
						callback.onWifiDisconnected();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
		mReceivers.put(callback, receiver);
	}

	public void removeCallback(IWifiUtils callback, Context context) {
		BroadcastReceiver receiver = mReceivers.remove(callback);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Starts a scan; the results reach the callbacks' onWifiScanResultAvailable.
	 */
	public boolean startScan() {
		return mWifiManager.startScan();
	}

	/**
	 * SSID of the connected network without the quotes the system puts around it.
	 */
	public String getConnectedWifiSSid() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
		if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * Cipher type the scan reports for the network; NOPASS when it is open or not in the scan.
	 */
	public WifiCipherType getCipherType(String ssid) {
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID != null && result.SSID.equals(ssid)) {
					return getCipherType(result);
				}
			}
		}
		return WifiCipherType.WIFICIPHER_NOPASS;
	}

	private WifiCipherType getCipherType(ScanResult result) {
		String capabilities = result.capabilities == null ? "" : result.capabilities;
		if (capabilities.contains("WPA")) {
			return WifiCipherType.WIFICIPHER_WPA;
		} else if (capabilities.contains("WEP")) {
			return WifiCipherType.WIFICIPHER_WEP;
		}
		return WifiCipherType.WIFICIPHER_NOPASS;
	}

	/**
	 * Joins the scanned network with the password, replacing a saved configuration of it.
	 */
	public boolean connectWifi(String password, ScanResult scanResult) {
		removeNetConfig(scanResult.SSID, password, getCipherType(scanResult));
		WifiConfiguration config = createConfig(scanResult.SSID, password, getCipherType(scanResult));
		int netId = mWifiManager.addNetwork(config);
		if (netId == -1) {
			return false;
		}
		boolean result = mWifiManager.enableNetwork(netId, true);
		mWifiManager.reconnect();
		return result;
	}

	/**
	 * Forgets the saved configuration of the network, so the phone will not rejoin it by itself.
	 */
	public void removeNetConfig(String ssid, String password, WifiCipherType type) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs == null) {
			return;
		}
		for (WifiConfiguration config : configs) {
			if (("\"" + ssid + "\"").equals(config.SSID)) {
				mWifiManager.removeNetwork(config.networkId);
			}
		}
		mWifiManager.saveConfiguration();
	}

	private WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}
}
