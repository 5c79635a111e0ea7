package com.belnomex.bevatingting.bluetoothsdk;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth pairing calls made by reflection on the device's class.
 */
public class ClsUtils {

	/**
	 * 与设备配对: calls createBond() of the device.
	 */
	public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		Method createBondMethod = btClass.getMethod("createBond");
		Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
		return returnValue.booleanValue();
	}

	/**
	 * 设置配对密码: calls setPin(byte[]) of the device with the bytes of str.
	 */
	public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String str) throws Exception {
		Method setPinMethod = btClass.getMethod("setPin", byte[].class);
		Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[] { str.getBytes() });
		return returnValue.booleanValue();
	}
}
