/*
 * Keeps an in-memory list of search strings in step with the search record table. Adding goes
 * through the manager and then reloads the whole list from the table, so the list takes the
 * table's order. Deleting changes both the list and the table.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;

import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;

public class SearchRecordDatabaseConnector {
	private SearchRecordDatabaseManager mManager;
	private ArrayList<String> mRecords;
	
	public SearchRecordDatabaseConnector(Context context){
		mManager = new SearchRecordDatabaseManager(context);
		// Reads the table twice. A null result from an empty table is replaced by an empty list.
		if(mManager.getRecordList() != null){
			mRecords = mManager.getRecordList();
		}else{
			mRecords = new ArrayList<String>();
		}
	}
	
	public ArrayList<String> getRecordlist(){
		return mRecords;
	}
	
	/**
	 * Always returns true. clear() empties the list object callers may already hold from
	 * getRecordlist, and mRecords then points to the freshly loaded list.
	 */
	public boolean addOneInRecordlist(String record){
		mManager.insertOneInRecordTable(record);
		mRecords.clear();
		mRecords = mManager.getRecordList();
		return true;
	}
	
	public void deleteAllInRecordlist(){
		mRecords.clear();
		mManager.deleteAllInRecordTable();
	}
	
	public void deleteOneInRecordlist(String record){
		LogUtil.d("wl", "-----------------delete 333------");
		// remove(Object) drops only the first equal string, while the table delete removes every
		// matching row. Because the manager deletes before inserting, a string is stored at most
		// once and the two stay equal.
		mRecords.remove(record);
		mManager.deleteOneInRecordTable(record);
		LogUtil.d("wl", "-----------------delete 444------");
	}
	
	public void close(){
		mManager.close();
	}
}
