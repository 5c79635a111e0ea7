/*
 * Stores search strings in the serachrecord table of searchrecord.db, at version 1. Each method
 * stores a new connection in mDB and closes it before returning. Inserting first deletes any
 * existing row with the same text, so each string is stored once. Reading returns the strings
 * ordered by id descending, or null when there are none.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 功能描述：处理搜索记录的增删查
 */
public class SearchRecordDatabaseManager{

	private SearchRecordDatabaseHelper mHelper;
	/**
	 * Holds only the most recently opened connection, which every method closes before returning.
	 */
	private SQLiteDatabase mDB;

	public SearchRecordDatabaseManager(Context context) {
		mHelper = new SearchRecordDatabaseHelper(context, "searchrecord.db", null, 1);
	}

	/**
	 * 功能描述：向搜索记录数据库插入单条数据，已存在的记录先删除再插入
	 *
	 * @param record
	 *            搜索的内容
	 */
	public void insertOneInRecordTable(String record) {
		// Delete then insert gives a repeated search a new row instead of keeping its old one, so
		// it takes the place of a new insertion in the id ordering.
		if (checkExistedInRecordTable(record)) {
			deleteOneInRecordTable(record);
		}
		ContentValues values = new ContentValues();
		values.put("record", record);
		mDB = mHelper.getWritableDatabase();
		mDB.insert("serachrecord", null, values);
		mDB.close();

	}

	/**
	 * 功能描述：删除单条数据
	 *
	 * @param record
	 *            搜索内容
	 */
	public void deleteOneInRecordTable(String record) {
		mDB = mHelper.getWritableDatabase();
		// Removes every row whose text equals record exactly. The comparison is case-sensitive for
		// plain text.
		mDB.delete("serachrecord", "record=?", new String[] { record });
		mDB.close();

	}

	/**
	 * 功能描述：删除数据库所有数据
	 */
	public void deleteAllInRecordTable() {
		mDB = mHelper.getWritableDatabase();
		mDB.delete("serachrecord", null, null);
		mDB.close();

	}

	/**
	 * 功能描述：判断数据库中是否存在
	 *
	 * @param record
	 *            搜索内容
	 * @return 是否存在
	 */
	public boolean checkExistedInRecordTable(String record) {
		mDB = mHelper.getWritableDatabase();
		Cursor cursor = mDB.rawQuery(
				"select * from serachrecord where record= ?",
				new String[] { record });
		// True exactly when at least one row has this text.
		boolean isExisted = cursor.moveToFirst();
		cursor.close();
		mDB.close();
		return isExisted;
	}

	/**
	 * 功能描述：按插入顺序倒序取出搜索记录，没有记录时返回null
	 *
	 * @return 搜索内容列表
	 */
	public ArrayList<String> getRecordList() {
		// Returned as-is when the table is empty. The connector checks for this null.
		ArrayList<String> mRecords = null;
		ArrayList<String> records = new ArrayList<String>();
		mDB = mHelper.getWritableDatabase();
		Cursor cursor = mDB
				.query("serachrecord", null, null, null, null, null, "id DESC ");
		if (cursor.moveToFirst()) {
			do {
				String result = cursor.getString(cursor
						.getColumnIndex("record"));
				records.add(result);
			} while (cursor.moveToNext());
			cursor.close();
			mDB.close();
			return records;
		} else {
			cursor.close();
			mDB.close();
			return mRecords;
		}

	}

	/**
	 * 功能描述：关闭数据库
	 */
	public void close() {
		if (mDB != null) {
			mDB.close();
		}
	}
}
