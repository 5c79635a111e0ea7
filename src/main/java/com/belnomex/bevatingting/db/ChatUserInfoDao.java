/*
 * Caches chat contacts in the chat_user table: user id, the uuid kept in the macAddress column,
 * nickname, head URL and head. Single and batch adds upsert by userId, using isExist on the
 * caller's open connection to choose between update and insert. Lookups by userId or by macAddress
 * turn the first matching row into a ChatUserInfo, or return null. Each public method opens its
 * own connection and closes it in finally, and exceptions are logged rather than thrown.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.List;

public class ChatUserInfoDao {
    /**
     * Created in the constructor; each call obtains its own connection from it.
     */
    private DBHpler dbHpler = null;

    public ChatUserInfoDao(Context context) {
        dbHpler = new DBHpler(context);
    }

    public long addChatUserInfo(ChatUserInfo chatUserInfo) {
        // Result codes: the new row id from insert, -1 if insert fails, -3 when an existing row
        // was updated, and 0 if an exception occurs first.
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            //创建存放数据的ContentValues对象
            ContentValues values = new ContentValues();
            values.put("userId", chatUserInfo.getUserId());
            // The uuid goes into the macAddress column, which getChatUserInfoByUUID searches.
            values.put("macAddress", chatUserInfo.getUuid());
            values.put("nickname", chatUserInfo.getNickName());
            values.put("headUrl", chatUserInfo.getPicUrl());
            values.put("head", chatUserInfo.getHead());

            // Existence is checked by userId alone, and the update matches userId alone, so another
            // user's row that shares the macAddress is left untouched.
            if (isExist(chatUserInfo, db)) {
                // -3 is set before the update and kept whatever it reports; the updated-row count
                // is discarded.
                rs = -3;
                db.update("chat_user", values, "userId=?", new String[]{chatUserInfo.getUserId()});
            } else {
                //添加数据到数据库
                rs = db.insert("chat_user", null, values);
                LogUtil.d("wl", "添加聊天用户信息：" + rs);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----addChatUserInfo---" + e.toString());
        } finally {
            db.close();
        }
        return rs;
    }

    public boolean isExist(ChatUserInfo chatUserInfo, SQLiteDatabase db) {
        // Runs on the caller's connection and does not close it; COUNT(*) gives one row, so the
        // loop reads it once.
        Cursor cr = db.rawQuery("SELECT COUNT(*) FROM chat_user WHERE userId = ?", new String[]{chatUserInfo.getUserId()});
        int rs = 0;
        try {
            while (cr.moveToNext()) {
                rs = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----聊天用户信息----isExist---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return rs <= 0 ? false : true;
    }

    // 批量添加聊天用户信息
    public long addChatUserInfos(List<ChatUserInfo> list) {
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        // All rows commit together: any exception skips setTransactionSuccessful, so
        // endTransaction rolls the whole batch back. isExist runs inside the transaction and sees
        // earlier inserts, so two list items with the same userId give an insert then an update,
        // ending with -3.
        db.beginTransaction();
        // Only the last item's outcome is returned: -3, a row id, or -1. An empty list returns 0.
        // A rolled-back batch returns -1.
        long result = 0;
        try {
            for (ChatUserInfo chatUserInfo : list) {
                //创建存放数据的ContentValues对象
                ContentValues values = new ContentValues();
                values.put("userId", chatUserInfo.getUserId());
                values.put("macAddress", chatUserInfo.getUuid());
                values.put("nickname", chatUserInfo.getNickName());
                values.put("headUrl", chatUserInfo.getPicUrl());
                values.put("head", chatUserInfo.getHead());

                if (isExist(chatUserInfo, db)) {
                    result = -3;
                    db.update("chat_user", values, "userId=?", new String[]{chatUserInfo.getUserId()});
                } else {
                    //添加数据到数据库
                    result = db.insert("chat_user", null, values);
                    LogUtil.d("wl", "添加聊天用户信息：" + result);
                }
            }
            // Must follow the loop so that only a batch with no exceptions is committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
            LogUtil.d("wl", "-----addChatUserInfos---" + e.toString());
        } finally {
            // The transaction is ended before the connection is closed.
            db.endTransaction();
            db.close();
            LogUtil.d("wl", "-----addChatUserInfos----rs---" + result);
        }
        return result;
    }

    // 获取聊天好友的信息
    public ChatUserInfo getChatUserInfoByUserId(String userId) {
        ChatUserInfo chatUserInfo = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        Cursor cr = db.query("chat_user", null, "userId = ?", new String[]{userId}, null, null, null);
        try {
            if ((cr != null) && (cr.getCount() > 0)) {
                // Only the first matching row is read; userId upserts keep one row per userId when
                // rows are added through this class.
                cr.moveToFirst();
                String macAddress = cr.getString(cr.getColumnIndex("macAddress"));
                String nickName = cr.getString(cr.getColumnIndex("nickname"));
                String headUrl = cr.getString(cr.getColumnIndex("headUrl"));
                String head = cr.getString(cr.getColumnIndex("head"));
                // The userId comes from the parameter, since the WHERE clause makes it equal to
                // the stored one.
                chatUserInfo = new ChatUserInfo(userId, macAddress, nickName, headUrl, head);
                LogUtil.d("wl", "-------getChatUserInfoByUserId--------" + chatUserInfo);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getChatUserInfoByUserId---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
            db.close();
        }
        return chatUserInfo;
    }

    public ChatUserInfo getChatUserInfoByUUID(String uuid) {
        ChatUserInfo chatUserInfo = null;
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        // macAddress is not checked for duplicates when adding, so several rows may match; only
        // the first returned row is used.
        Cursor cr = db.query("chat_user", null, "macAddress = ?", new String[]{uuid}, null, null, null);
        try {
            if ((cr != null) && (cr.getCount() > 0)) {
                cr.moveToFirst();
                String userId = cr.getString(cr.getColumnIndex("userId"));
                String nickName = cr.getString(cr.getColumnIndex("nickname"));
                String headUrl = cr.getString(cr.getColumnIndex("headUrl"));
                String head = cr.getString(cr.getColumnIndex("head"));
                chatUserInfo = new ChatUserInfo(userId, uuid, nickName, headUrl, head);
                LogUtil.d("wl", "-------getChatUserInfoByUUID--------" + chatUserInfo);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getChatUserInfoByUUID---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
            db.close();
        }
        return chatUserInfo;
    }

    // 清空所有聊天好友信息
    public boolean clearChatUserInfo() {
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        int rs = 0;
        try {
            rs = db.delete("chat_user", null, null);
            LogUtil.d("wl", "--------clearChatUserInfo--------" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----clearChatUserInfo---" + e.toString());
        } finally {
            db.close();
        }
        // Returns false when nothing was deleted, including an already empty table or a failed
        // delete.
        return rs > 0 ? true : false;
    }

}
