/*
 * Stores, looks up and removes a user's selected abilities in the "ability" table, where each row
 * is keyed by the pair of user id and ability id. Each public method opens its own database handle
 * through the helper and closes it before returning, so a DAO instance holds no open connection
 * between calls. addAbility runs isExist on the same open handle, so the duplicate check and the
 * insert share one connection. The two readers rebuild Ability objects from the column constants
 * used when writing, filtering on uid without copying it back.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.bean.Ability;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选择能力表操作
 *
 */
public class AbilityDao {
	
	/**
	 * Built once per DAO; each method takes a fresh database handle from it and closes that handle
	 * itself.
	 */
	private DBHpler dbHpler = null;
	
	/*
	 * 表列名
	 */
	
	/**适用年龄下限*/
	private static final String COLUMN_AGE_FROM = "ageFrom";
	
	/**适用年龄上限*/
	private static final String COLUMN_AGE_TO = "ageTo";
	
	/**本地图标资源id*/
	private static final String COLUMN_ICON_ID = "iconResId";
	
	/**能力ID*/
	private static final String COLUMN_PEL_ID = "abilityId";
	
	/**能力名称*/
	private static final String COLUMN_PEL_NAME = "name";
	
	/**能力图片*/
	private static final String COLUMN_PEL_PIC_URL = "picUrl";
	
	/**用户id*/
	private static final String COLUMN_UID = "uid";
	
	
	public AbilityDao(Context context) {
		dbHpler = new DBHpler(context);
	}
	
	/**
	 * 添加已选择能力
	 * @param abi
	 * @return
	 */
	public long addAbility(Ability abi, int uid) {
		// Stays 0 if an exception is thrown before the insert. Callers therefore see the new row
		// id on success, -1 when insert itself fails, -3 for a duplicate and 0 for a thrown error.
		long rs = 0;
		SQLiteDatabase db = dbHpler.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_AGE_FROM, abi.getAgeFrom());
			values.put(COLUMN_AGE_TO, abi.getAgeTo());
			values.put(COLUMN_ICON_ID, abi.getIconResId());
			values.put(COLUMN_PEL_ID, abi.getId());
			values.put(COLUMN_PEL_NAME, abi.getName());
			values.put(COLUMN_PEL_PIC_URL, abi.getPicUrl());
			values.put(COLUMN_UID, uid);
			// The duplicate check reuses the handle opened above, before the finally block closes
			// it. Returning -3 here still runs the finally, so the handle is closed.
			if(isExist(abi, uid, db)) {//存在时不添加
				return -3;
			} else {
				rs = db.insert("ability", null, values);
				LogUtil.d("wl", "保存能力：" + rs);
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-----addAbility---" + e.toString());
		} finally {
			db.close();
		}
		return rs;
	}
	
	/**
	 * 某能力是否已存在（同一用户下）
	 * @return
	 */
	public boolean isExist(Ability abi, int uid, SQLiteDatabase db) {
		// COUNT(*) yields exactly one row, so the loop reads it once. If reading throws, rs stays
		// 0 and the ability is reported as absent.
		int rs = 0;
		// The handle belongs to the caller and is not closed here, so it stays usable for the
		// insert that follows in addAbility.
		Cursor cr = db.rawQuery("SELECT COUNT(*) FROM ability WHERE uid=?" +
				" AND " + COLUMN_PEL_ID + " = ?", 
				new String[]{String.valueOf(uid), String.valueOf(abi.getId())});
		try {
			while(cr.moveToNext()) {
				rs = cr.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.d("wl", "-----PlayListDao----isExist---" + e.toString());
		} finally {
			if(cr != null) {
				cr.close();
			}
		}
		return rs > 0 ? true : false;
	}
	
	/**
	 * 删除一个已选择能力
	 * @param abiId
	 */
	public int deleteAbility(int abiId, int uid) {
		// Removes rows matching both ability id and user id. rs is the number deleted: 0 when none
		// matched or when the delete threw.
		SQLiteDatabase db = dbHpler.getWritableDatabase();
		int rs = 0;
		try {
			rs = db.delete("ability", COLUMN_PEL_ID + " = ? AND " + COLUMN_UID + " =?", 
					new String[]{String.valueOf(abiId), String.valueOf(uid)});
			LogUtil.d("wl", "-------删除一个已选择能力--------" + rs);
		} catch (Exception e) {
			LogUtil.d("wl", "-----deleteAbility---" + e.toString());
		} finally {
			db.close();
			LogUtil.d("wl", "-----deleteAbility----rs---" + rs);
		}
		return rs;
	}
	
	/**
	 * 取得某用户已选择能力
	 * @param uid
	 * @return
	 */
	public List<Ability> getAbilitys(int uid) {
		// Stays null, not an empty list, when the user has no rows, so callers must check for
		// null.
		List<Ability> abilityList = null;
		SQLiteDatabase db = dbHpler.getReadableDatabase();
		Cursor cr = db.rawQuery("SELECT * FROM ability WHERE " + COLUMN_UID + " = ?",
				new String[]{String.valueOf(uid)});
		if(cr != null) {
			try {
				if(cr.getCount() > 0) {
					abilityList = new ArrayList<Ability>();
					while(cr.moveToNext()) {
						Ability abi = new Ability();
						// Column indexes are looked up by name on every row. The uid column is
						// only filtered on and is not copied into the bean.
						abi.setId(cr.getInt(cr.getColumnIndex(COLUMN_PEL_ID)));
						abi.setPicUrl(cr.getString(cr.getColumnIndex(COLUMN_PEL_PIC_URL)));
						abi.setName(cr.getString(cr.getColumnIndex(COLUMN_PEL_NAME)));
						abi.setAgeFrom(cr.getInt(cr.getColumnIndex(COLUMN_AGE_FROM)));
						abi.setAgeTo(cr.getInt(cr.getColumnIndex(COLUMN_AGE_TO)));
						abi.setIconResId(cr.getInt(cr.getColumnIndex(COLUMN_ICON_ID)));
						abilityList.add(abi);
					}
				}
			} catch (Exception e) {
				LogUtil.d("wl", "-----getAbilitys---" + e.toString());
			} finally {
				if(cr != null) {
					cr.close();
				}
				// Cursor and database are closed whether or not reading succeeded. A failure
				// mid-loop returns the rows already read.
				db.close();
			}
		} else {
			db.close();
		}
		return abilityList;
	}
	
	/**
	 * 取得某uid单个能力信息
	 * @param uid
	 * @param abiId
	 * @return
	 */
	public Ability getAbility(int uid, int abiId) {
		// Null when no row matches the user and ability id pair.
		Ability abi = null;
		SQLiteDatabase db = dbHpler.getReadableDatabase();
		Cursor cr = db.rawQuery("SELECT * FROM ability WHERE " + COLUMN_UID + " = ?" 
				+ " AND " + COLUMN_PEL_ID + " = ?",
				new String[]{String.valueOf(uid), String.valueOf(abiId)});
		if(cr != null) {
			try {
				if(cr.getCount() > 0) {
					// Only the first matching row is read. Rows added through addAbility are kept
					// to one per pair by its duplicate check.
					cr.moveToFirst();
					abi = new Ability();
					abi.setId(cr.getInt(cr.getColumnIndex(COLUMN_PEL_ID)));
					abi.setPicUrl(cr.getString(cr.getColumnIndex(COLUMN_PEL_PIC_URL)));
					abi.setName(cr.getString(cr.getColumnIndex(COLUMN_PEL_NAME)));
					abi.setAgeFrom(cr.getInt(cr.getColumnIndex(COLUMN_AGE_FROM)));
					abi.setAgeTo(cr.getInt(cr.getColumnIndex(COLUMN_AGE_TO)));
					abi.setIconResId(cr.getInt(cr.getColumnIndex(COLUMN_ICON_ID)));
				}
			} catch (Exception e) {
				LogUtil.d("wl", "-----getAbility---" + e.toString());
			} finally {
				if(cr != null) {
					cr.close();
				}
				db.close();
			}
		} else {
			db.close();
		}
		return abi;
	}
}
