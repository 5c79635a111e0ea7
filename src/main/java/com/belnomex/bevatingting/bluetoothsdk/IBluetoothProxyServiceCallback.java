package com.belnomex.bevatingting.bluetoothsdk;

/**
 * 关于是否连接到蓝牙音频设备的接口
 */
public interface IBluetoothProxyServiceCallback {
	/**
	 * 服务已连接
	 */
	public void onBluetoothProxyServiceConnected();

	/**
	 * 服务已断开
	 */
	public void onBluetoothProxyServiceDisConnected();
}
