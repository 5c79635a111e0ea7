/*
 * Stores and reads voice chat messages in the chat_massage table through the database helper that
 * each DAO instance creates. addChatMsg inserts a message or updates it in place when a row with
 * the same local audio path exists, checking with isExist on the connection it already holds.
 * Later calls change rows found by remote audio URL, to record the downloaded file path or clear
 * the unread flag. Most methods open a connection per call and close it in finally. Exceptions are
 * logged and swallowed, so callers get 0, null or false rather than an error.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belnomex.bevatingting.bean.ChatMessage;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 	双宝通讯语音消息DAO
 */
public class ChatMessageDao {

    /**
     * Created once in the constructor; every method asks it for a fresh readable or writable
     * connection.
     */
    private DBHpler dbHpler = null;

    public ChatMessageDao(Context context) {
        dbHpler = new DBHpler(context);
    }

    // 添加一条聊天记录
    public long addChatMsg(ChatMessage chatMessage) {
        // Stays 0 when an exception is thrown before the insert or update returns.
        long rs = 0;
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            //创建存放数据的ContentValues对象
            ContentValues values = new ContentValues();
            // createTime and updateTime both take the same cTime value.
            values.put("createTime", chatMessage.getcTime());
            values.put("chatFrom", chatMessage.getUserId());
            values.put("device", chatMessage.getDevice());
            // Concatenating with an empty string stores extra as its string form.
            values.put("extra", chatMessage.getContent().extra + "");
            values.put("localpath", chatMessage.getContent().audioLocalPath);
            values.put("state", chatMessage.getState());
            values.put("time", chatMessage.getContent().duration);
            values.put("chatTo", chatMessage.getDsn());
            values.put("type", chatMessage.getCommandId());
            values.put("unread", chatMessage.getUnRead());
            values.put("voiceUrl", chatMessage.getContent().audioUrl);
            values.put("updateTime", chatMessage.getcTime());

            // isExist reuses this connection, so no second connection is opened; rows are matched
            // by localpath only.
            if (isExist(chatMessage, db)) {
                // In this branch rs is the number of updated rows (for example 1), while the
                // insert branch returns the new row id or -1, so callers cannot tell the two apart
                // by value alone.
                rs = db.update("chat_massage", values, "localpath =?", new String[]{chatMessage.getContent().audioLocalPath});
            } else {
                //添加数据到数据库
                rs = db.insert("chat_massage", null, values);
                LogUtil.d("wl", "添加聊天消息：" + rs);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----addChatMsg---" + e.toString());
        } finally {
            // Closed after either branch, so callers never receive an open connection.
            db.close();
        }
        return rs;
    }

    /**
     * 判断一条消息是否存在
     */
    public boolean isExist(ChatMessage chatMessage, SQLiteDatabase db) {
        int rs = 0;
        // A message with no local path is always treated as new, so such messages are inserted
        // every time and never merged with an earlier row.
        if (TextUtils.isEmpty(chatMessage.getContent().audioLocalPath)) {
            return false;
        }
        // COUNT(*) always yields exactly one row, so the count is read from column 0 of the first
        // row.
        Cursor cr = db.rawQuery("SELECT COUNT(*) FROM chat_massage WHERE localpath = ?", new String[]{chatMessage.getContent().audioLocalPath});
        try {
            if ((cr != null) && (cr.getCount() > 0)) {
                cr.moveToFirst();
                rs = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "---------消息isExist---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return rs <= 0 ? false : true;
    }

    // 获取所有的聊天消息
    public List<ChatMessage> getChatMassage(String dsn) {
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        // Reads only the rows whose stored chatTo equals dsn, and tags each result with that dsn.
        Cursor cr = db.rawQuery("SELECT * FROM chat_massage WHERE chatTo = ?", new String[]{dsn});
        // Stays null, not an empty list, when no rows match or the query fails, so callers must
        // check for null.
        List<ChatMessage> chatMessages = null;
        try {
            if ((cr != null) && (cr.getCount() > 0)) {
                chatMessages = new ArrayList<ChatMessage>();
                // The cursor starts before the first row, so moveToNext visits every row once.
                while (cr.moveToNext()) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setId(cr.getInt(cr.getColumnIndex("chatMsgId")));
                    chatMessage.setUnRead(cr.getInt(cr.getColumnIndex("unread")));
                    chatMessage.setState(cr.getInt(cr.getColumnIndex("state")));
                    chatMessage.setDevice(cr.getInt(cr.getColumnIndex("device")));
                    chatMessage.setcTime(cr.getLong(cr.getColumnIndex("createTime")));
                    chatMessage.setCommandId(cr.getString(cr.getColumnIndex("type")));
                    // Content is an inner class and needs chatMessage as its enclosing instance; a
                    // NULL extra column becomes the text "null" through the string concatenation.
                    ChatMessage.Content content = chatMessage.new Content(cr.getString(cr.getColumnIndex("voiceUrl")),
                            cr.getString(cr.getColumnIndex("localpath")),
                            cr.getInt(cr.getColumnIndex("time")),
                            "" + cr.getString(cr.getColumnIndex("extra")));
                    chatMessage.setContent(content);
                    // Taken from the parameter instead of the chatTo column; the WHERE clause
                    // makes them equal.
                    chatMessage.setDsn(dsn);
                    chatMessage.setUserId(cr.getString(cr.getColumnIndex("chatFrom")));
                    chatMessages.add(chatMessage);
                }
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----getChatMassage---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
            db.close();
        }
        return chatMessages;
    }

    // 更新下载的语音存放路径
    public void updateVoiceDownloaded(String audioUrl, String loaclPath) {
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("localpath", loaclPath);
            // Every row sharing this voiceUrl gets the new path; the affected-row count is only
            // logged.
            int rs = db.update("chat_massage", values, "voiceUrl =?", new String[]{audioUrl});
            LogUtil.d("wl", "更新聊天消息：" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----updateVoiceDownloaded---" + e.toString());
        } finally {
            db.close();
        }
    }

    // 更改未读状态
    public void updateVoiceUnRead(String audioUrl) {
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // 0 marks the message as read; both unread queries below look for unread = 1.
            values.put("unread", 0);
            int rs = db.update("chat_massage", values, "voiceUrl =?", new String[]{audioUrl});
            LogUtil.d("wl", "更改未读状态：" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----updateVoiceUnRead---" + e.toString());
        } finally {
            db.close();
        }
    }

    // 删除一条聊天消息
    public int deleteMsg(int id) {
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        int rs = 0;
        try {
            // The id is bound as text; the result is the number of deleted rows, 0 when none match
            // or the delete fails.
            rs = db.delete("chat_massage", "chatMsgId = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            LogUtil.d("wl", "-----deleteMsg---" + e.toString());
        } finally {
            db.close();
            LogUtil.d("wl", "-----deleteMsg----rs---" + rs);
        }
        return rs;
    }

    // 获取指定ID之后的未读消息
    public List<ChatMessage> findUnReadChatMsgById(int id) {
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        // Strictly greater than id: with id 5, unread rows with chatMsgId 6, 7 and later are
        // returned, across all chatTo values, and device is not read here.
        Cursor cr = db.query("chat_massage", null,
                "unread = 1 AND chatMsgId > ? ",
                new String[]{String.valueOf(id)}, null, null, null);
        List<ChatMessage> chatMessages = null;
        try {
            if ((cr != null) && (cr.getCount() > 0)) {
                chatMessages = new ArrayList<ChatMessage>();
                while (cr.moveToNext()) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setId(cr.getInt(cr.getColumnIndex("chatMsgId")));
                    chatMessage.setUnRead(cr.getInt(cr.getColumnIndex("unread")));
                    chatMessage.setState(cr.getInt(cr.getColumnIndex("state")));
                    chatMessage.setcTime(cr.getLong(cr.getColumnIndex("createTime")));
                    chatMessage.setCommandId(cr.getString(cr.getColumnIndex("type")));
                    ChatMessage.Content content = chatMessage.new Content(cr.getString(cr.getColumnIndex("voiceUrl")),
                            cr.getString(cr.getColumnIndex("localpath")),
                            cr.getInt(cr.getColumnIndex("time")),
                            "" + cr.getString(cr.getColumnIndex("extra")));
                    chatMessage.setContent(content);
                    chatMessage.setDsn(cr.getString(cr.getColumnIndex("chatTo")));
                    chatMessage.setUserId(cr.getString(cr.getColumnIndex("chatFrom")));
                    chatMessages.add(chatMessage);
                }
                LogUtil.d("wl", "-----findUnReadChatMsgById---" + chatMessages.size());
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----findUnReadChatMsgById---" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
            db.close();
        }
        return chatMessages;
    }

    // 获取未读消息总数
    public int findUnReadChatMsgNum() {
        SQLiteDatabase db = dbHpler.getReadableDatabase();
        // Counts unread messages across every chatTo value.
        Cursor cr = db.rawQuery("SELECT COUNT(*) FROM chat_massage WHERE unread = 1", null);
        int num = 0;
        try {
            // Reads the single COUNT row; num stays 0 if the query fails.
            while (cr.moveToNext()) {
                num = cr.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.d("wl", "-----findUnReadChatMsgNum-------" + e.toString());
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return num;
    }

    // 清空聊天消息记录
    public boolean clearChatMessage() {
        SQLiteDatabase db = dbHpler.getWritableDatabase();
        int rs = 0;
        try {
            rs = db.delete("chat_massage", null, null);
            LogUtil.d("wl", "--------clearChatMessage--------" + rs);
        } catch (Exception e) {
            LogUtil.d("wl", "-----clearChatMessage---" + e.toString());
        } finally {
            db.close();
        }
        // Returns false when nothing was deleted, including an already empty table.
        return rs > 0 ? true : false;
    }

}
