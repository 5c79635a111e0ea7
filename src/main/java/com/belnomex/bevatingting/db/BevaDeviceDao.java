/*
 * Saves and lists device records in the bevabb_devices table, where a Bluetooth device (type 1) is
 * matched by its MAC address and a Wi-Fi device (type 10) by its uid. addOrUpdateDevice picks the
 * match column, then calls the private isExist on its own open handle to choose between update and
 * insert, and closes the handle afterwards. getDevices reads every row back into BevaDevice
 * objects.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belnomex.bevatingting.bean.BevaDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * beva设备信息表操作
 */
public class BevaDeviceDao {
	
	/**
	 * Each method takes a fresh handle from this helper and closes it itself.
	 */
	private DBHpler dbHpler = null;
	
	public BevaDeviceDao(Context context) {
		dbHpler = new DBHpler(context);
	}
	
	
	/**
	 * 添加数据
	 * @param device
	 * @return 
	 * 				-1;//不支持 <br>
	 * 				0;//蓝牙为空 <br>
	 */
	public long addOrUpdateDevice(BevaDevice device) {
		String where = "";
		String[] whereArgs = null;
		
		// Type 0 is rejected with -1 before any database is opened. A type 1 device without a
		// Bluetooth name returns 0 the same way, which is the same value returned when the write
		// throws.
		if(device.getType() == 0) {//判断设备类型
			return -1;
		} else if(device.getType() == 1){//蓝牙
			if(TextUtils.isEmpty(device.getBluetoothName())) {
				return 0;
			}
			where = "bmac=?";
			whereArgs = new String[]{device.getBluetoothMacAddr()};
		} else if(device.getType() == 10){//wifi
			where = "uid=?";
			whereArgs = new String[]{device.getUid()};
		}
		
		
		// On the update path this holds the updated row count. On the insert path it holds the new
		// row id, or -1 on insert failure. It stays 0 if an exception is thrown.
		long rs = 0;
		SQLiteDatabase db = dbHpler.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("type", device.getType());
			values.put("bname", device.getBluetoothName());
			values.put("bmac", device.getBluetoothMacAddr());
			values.put("apname", device.getApName());
			values.put("ip", device.getIp());
			values.put("uid", device.getUid());
			values.put("home_wifi_ssid", device.getHomeWifiSsid());
			values.put("home_wifi_pwd", device.getHomeWifiPwd());
			
			// isExist queries through this same handle, so it must run before the finally block
			// closes db.
			if(isExist(device, db)) {//已存在，更新
				rs = db.update("bevabb_devices", values, where, whereArgs);
			} else {//不存在，插入
				rs = db.insert("bevabb_devices", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return rs;
	}
	
	/**
	 * 判断数据是否已存在
	 * @param device
	 * @return
	 */
	private boolean isExist(BevaDevice device, SQLiteDatabase db) {
		Cursor cursor = null;
		// Any type other than 1 is looked up by uid, matching the where clause built for type 10.
		if(device.getType() == 1) {
			cursor =  db.rawQuery("SELECT * FROM bevabb_devices WHERE bmac =?", 
					new String[]{device.getBluetoothMacAddr()});
		} else {
			cursor =  db.rawQuery("SELECT * FROM bevabb_devices WHERE uid =?", 
					new String[]{device.getUid()});
		}
		
		if(cursor == null) {
			return false;
		}
		// Only the row count matters, so the cursor is closed at once. The handle is left open for
		// the caller's update or insert.
		int count = cursor.getCount();
		cursor.close();
		if(count <= 0) {//不存在
			return false;
		}
		return true;
	}
	
	
	/**
	 * 查询所有设备列表
	 * @return
	 */
	public List<BevaDevice> getDevices() {
		// Returns an empty list rather than null when the table has no rows.
		List<BevaDevice> devices = new ArrayList<BevaDevice>();
		SQLiteDatabase db = dbHpler.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM bevabb_devices", null);
		if(cursor == null) {
			return devices;
		}
		// Positions the cursor for the count-bounded loop below. With zero rows the loop body
		// never runs.
		cursor.moveToFirst();
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			BevaDevice device = new BevaDevice();
			device.setType(cursor.getInt(cursor.getColumnIndex("type")));
			device.setBluetoothName(cursor.getString(cursor.getColumnIndex("bname")));
			device.setBluetoothMacAddr(cursor.getString(cursor.getColumnIndex("bmac")));
			device.setApName(cursor.getString(cursor.getColumnIndex("apname")));
			device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			device.setHomeWifiSsid(cursor.getString(cursor.getColumnIndex("home_wifi_ssid")));
			device.setHomeWifiPwd(cursor.getString(cursor.getColumnIndex("home_wifi_pwd")));
			devices.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return devices;
	}
}
