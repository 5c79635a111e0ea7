/*
 * Plain holder of one speaker's connection details. Every field has a getter and setter, and
 * nothing is checked or derived, so which fields carry meaning depends on the type the caller
 * sets.
 */
package com.belnomex.bevatingting.bean;

/**
 * A speaker the app knows: type 1 is Bluetooth (name and MAC), type 10 Wi-Fi (AP name, ip, uid and
 * the home Wi-Fi it joins); 0 means none.
 */
public class BevaDevice {
	/**
	 * Stays 0 until set, so a new BevaDevice stands for no speaker.
	 */
	private int type;
	private String bluetoothName;
	private String bluetoothMacAddr;
	private String apName;
	private String ip;
	private String uid;
	private String homeWifiSsid;
	/**
	 * Kept as the string given; this class does not check it.
	 */
	private String homeWifiPwd;
	/**
	 * Defaults to false; within this class only setIsMpdConnected changes it.
	 */
	private boolean isMpdConnected;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBluetoothName() {
		return bluetoothName;
	}

	public void setBluetoothName(String bluetoothName) {
		this.bluetoothName = bluetoothName;
	}

	public String getBluetoothMacAddr() {
		return bluetoothMacAddr;
	}

	public void setBluetoothMacAddr(String bluetoothMacAddr) {
		this.bluetoothMacAddr = bluetoothMacAddr;
	}

	public String getApName() {
		return apName;
	}

	public void setApName(String apName) {
		this.apName = apName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHomeWifiSsid() {
		return homeWifiSsid;
	}

	public void setHomeWifiSsid(String homeWifiSsid) {
		this.homeWifiSsid = homeWifiSsid;
	}

	public String getHomeWifiPwd() {
		return homeWifiPwd;
	}

	public void setHomeWifiPwd(String homeWifiPwd) {
		this.homeWifiPwd = homeWifiPwd;
	}

	public boolean isMpdConnected() {
		return isMpdConnected;
	}

	public void setIsMpdConnected(boolean isMpdConnected) {
		this.isMpdConnected = isMpdConnected;
	}
}
