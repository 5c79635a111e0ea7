/*
 * Stores chat groups and their memberships in a local SQLite database, using chat_group rows keyed
 * by groupId, group_user rows that pair a groupId with a userId, and chat_user rows that are read
 * for member details. Each public method gets its own database from the shared helper, does its
 * work and closes the database in a finally block, so callers need no call order beyond
 * constructing the DAO. Failures inside each try are logged and swallowed, so they show up only as
 * a zero or false result, a null, or a partly filled map. The existence checks take an already
 * open database so the write methods can reuse their handle.
 */
package com.belnomex.bevatingting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.ChatGroupInfo;
import com.belnomex.bevatingting.bean.ChatUserInfo;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.DeviceInfoUtil;
import com.belnomex.bevatingting.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatGroupDao {
   /**
    * Helper that every method asks for a readable or writable database, which that method then
    * closes itself.
    */
   private DBHpler dbHpler = null;

   public ChatGroupDao(Context context) {
      this.dbHpler = new DBHpler(context);
   }

   /**
    * Inserts the group row, or updates it when the groupId already exists, then adds each listed
    * user who is not yet a member. The result is the update count or the insert row id (-1 on
    * insert failure), and each member insert overwrites it. Example: a new group inserted as row 5
    * with two users, the first already a member and the second inserted as row 12, returns 12. If
    * every user is already a member, the group result is returned unchanged.
    */
   public long addChatGroup(ChatGroupInfo group, List<ChatUserInfo> users) {
      long rs = 0L;
      SQLiteDatabase db = this.dbHpler.getWritableDatabase();

      try {
         ContentValues values = new ContentValues();
         values.put("groupId", group.getId());
         values.put("manager", group.getManager());
         values.put("groupName", group.getName());
         values.put("dsn", group.getDsn());
         if(this.isExist(group, db)) {
            // The update matches on groupId alone, the same key the existence check used.
            rs = db.update("chat_group", values, "groupId=?", new String[]{group.getId()});
         } else {
            rs = db.insert("chat_group", null, values);
            LogUtil.d("wl", "添加聊天群组：" + rs);
         }

         // Members are added only when the group row was written, so a failed insert (-1) or an
         // update that matched nothing (0) skips them all.
         if(rs > 0L) {
            Iterator<ChatUserInfo> userIterator = users.iterator();

            while(userIterator.hasNext()) {
               ChatUserInfo user = userIterator.next();
               ContentValues memberValues = new ContentValues();
               memberValues.put("groupId", group.getId());
               memberValues.put("userId", user.getUserId());
               // The per-user check on the same open handle keeps duplicate groupId and userId
               // pairs out of group_user.
               if(!this.isExistInGroup(user.getUserId(), group.getId(), db)) {
                  rs = db.insert("group_user", null, memberValues);
               }
            }
         }
      } catch (Exception e) {
         LogUtil.d("wl", "-----addChatGroup---" + e.toString());
      } finally {
         db.close();
      }

      return rs;
   }

   /**
    * Returns 0 when the user is already a member, otherwise the new row id, or -1 if the insert
    * fails. The group's existence in chat_group is not checked.
    */
   public long addChatUserToGroup(ChatUserInfo user, String groupId) {
      long rs = 0L;
      SQLiteDatabase db = this.dbHpler.getWritableDatabase();

      try {
         LogUtil.d("wl", "-------addChatUserToGroup-----" + user.getUserId() + "-----" + groupId);
         if(!this.isExistInGroup(user.getUserId(), groupId, db)) {
            ContentValues values = new ContentValues();
            values.put("groupId", groupId);
            values.put("userId", user.getUserId());
            rs = db.insert("group_user", null, values);
            LogUtil.d("wl", "添加聊天群组：" + rs);
         }
      } catch (Exception e) {
         LogUtil.d("wl", "-----addChatGroup---" + e.toString());
      } finally {
         db.close();
      }

      return rs;
   }

   /**
    * Counts chat_group rows with the group's id. The local flag is always true, so the result is
    * simply count > 0, and a cursor error leaves the count at 0 and yields false. The caller owns
    * db and must close it.
    */
   public boolean isExist(ChatGroupInfo group, SQLiteDatabase db) {
      boolean isExist = true;
      int rs = 0;
      Cursor cr = db.rawQuery("SELECT COUNT(*) FROM chat_group WHERE groupId = ?", new String[]{group.getId()});

      if(cr != null) {
         try {
            if(cr.getCount() > 0) {
               cr.moveToFirst();
               rs = cr.getInt(0);
            }
         } catch (Exception e) {
            LogUtil.d("wl", "-----聊天群----isExist---" + e.toString());
         } finally {
            cr.close();
         }
      }

      return rs <= 0 ? false : isExist;
   }

   /**
    * Same count query as the overload above, taking the raw groupId instead of a group object.
    */
   public boolean isExist(String groupId, SQLiteDatabase db) {
      boolean isExist = true;
      int rs = 0;
      Cursor cr = db.rawQuery("SELECT COUNT(*) FROM chat_group WHERE groupId = ?", new String[]{groupId});

      if(cr != null) {
         try {
            if(cr.getCount() > 0) {
               cr.moveToFirst();
               rs = cr.getInt(0);
            }
         } catch (Exception e) {
            LogUtil.d("wl", "-----聊天群----isExist---" + e.toString());
         } finally {
            cr.close();
         }
      }

      return rs <= 0 ? false : isExist;
   }

   /**
    * Counts group_user rows matching both ids. Any positive count is true, and a cursor error
    * yields false. The database stays open for the caller.
    */
   public boolean isExistInGroup(String userId, String groupId, SQLiteDatabase db) {
      boolean isExist = true;
      int rs = 0;
      Cursor cr = db.rawQuery("SELECT COUNT(*) FROM group_user WHERE groupId = ? AND userId = ?", new String[]{groupId, userId});

      if(cr != null) {
         try {
            if(cr.getCount() > 0) {
               cr.moveToFirst();
               rs = cr.getInt(0);
            }
         } catch (Exception e) {
            LogUtil.d("wl", "-----用户是否在群组中----isExist---" + e.toString());
         } finally {
            cr.close();
         }
      }

      return rs <= 0 ? false : isExist;
   }

   /**
    * Builds a map with "group" set to the group, "groupUsers" set to its members with chat_user
    * details, and "mine" set to the member whose macAddress equals this device's unique code. When
    * no group matches, the map stays empty. Groups are filtered by the connected device's uid when
    * it is non-empty, otherwise every group is a candidate.
    */
   public Map<String, Object> getChatGroupAndChatUser() {
      Map<String, Object> map = new HashMap<>();
      SQLiteDatabase db = this.dbHpler.getReadableDatabase();
      BevaDevice device = SharedPreferencesUtils.getConnectedBevaDevice();
      Cursor cr;
      if(!TextUtils.isEmpty(device.getUid())) {
         cr = db.rawQuery("SELECT * FROM chat_group WHERE dsn = ?", new String[]{device.getUid()});
      } else {
         cr = db.rawQuery("SELECT * FROM chat_group", null);
      }

      try {
         if(cr != null && cr.getCount() > 0) {
            // Only the first matching group row is read. With several matches, the one returned
            // depends on the row order SQLite gives.
            cr.moveToFirst();
            String id = cr.getString(cr.getColumnIndex("groupId"));
            String name = cr.getString(cr.getColumnIndex("groupName"));
            String dsn = cr.getString(cr.getColumnIndex("dsn"));
            String manager = cr.getString(cr.getColumnIndex("manager"));
            ChatGroupInfo group = new ChatGroupInfo(id, name, dsn, manager);
            map.put("group", group);
            LogUtil.d("wl", "-------group--------" + group.toString());
            // Member ids are collected first, then each is looked up in chat_user. Ids without a
            // chat_user row are skipped, so groupUsers can be shorter than the membership list.
            Cursor uIds = db.query("group_user", null, "groupId = ?", new String[]{id}, null, null, null);
            List<String> list = new ArrayList<>();
            if(uIds != null && uIds.getCount() > 0) {
               while(uIds.moveToNext()) {
                  String userId = uIds.getString(uIds.getColumnIndex("userId"));
                  list.add(userId);
               }
            }

            uIds.close();
            LogUtil.d("wl", "---group成员id---" + list.toString());
            List<ChatUserInfo> users = new ArrayList<>();
            Iterator<String> userIdIterator = list.iterator();

            while(userIdIterator.hasNext()) {
               String userId = userIdIterator.next();
               Cursor userCr = db.query("chat_user", null, "userId = ?", new String[]{userId}, null, null, null);
               if(userCr != null && userCr.getCount() > 0) {
                  userCr.moveToFirst();
                  String macAddress = userCr.getString(userCr.getColumnIndex("macAddress"));
                  String nickName = userCr.getString(userCr.getColumnIndex("nickname"));
                  String picUrl = userCr.getString(userCr.getColumnIndex("headUrl"));
                  String photoFile = userCr.getString(userCr.getColumnIndex("head"));
                  ChatUserInfo user = new ChatUserInfo(userId, macAddress, nickName, picUrl, photoFile);
                  // If several members share this device's code, the last one read ends up under
                  // "mine".
                  if(DeviceInfoUtil.getUniqueCode().equals(macAddress)) {
                     map.put("mine", user);
                  }

                  users.add(user);
               }

               userCr.close();
            }

            map.put("groupUsers", users);
            LogUtil.d("wl", "-------groupUsers--------" + users.toString());
         }
      } catch (Exception e) {
         LogUtil.d("wl", "-----getChatGroupAndChatUser---" + e.toString());
      } finally {
         if(cr != null) {
            cr.close();
         }

         db.close();
      }

      return map;
   }

   /**
    * Renames the group whose groupId matches. A missing id updates nothing, and the row count is
    * only logged.
    */
   public void changeGroupName(String groupName, String groupId) {
      SQLiteDatabase db = this.dbHpler.getWritableDatabase();

      try {
         ContentValues values = new ContentValues();
         values.put("groupName", groupName);
         int rs = db.update("chat_group", values, "groupId =?", new String[]{groupId});
         LogUtil.d("wl", "--------changeGroupName--------" + rs);
      } catch (Exception e) {
         LogUtil.d("wl", "-----changeGroupName---" + e.toString());
      } finally {
         db.close();
      }

   }

   /**
    * Renames every group row with the given dsn, so several groups can change in one call.
    */
   public void changeGroupNameByDsn(String groupName, String dsn) {
      SQLiteDatabase db = this.dbHpler.getWritableDatabase();

      try {
         ContentValues values = new ContentValues();
         values.put("groupName", groupName);
         int rs = db.update("chat_group", values, "dsn =?", new String[]{dsn});
         LogUtil.d("wl", "--------changeGroupName--------" + rs);
      } catch (Exception e) {
         LogUtil.d("wl", "-----changeGroupName---" + e.toString());
      } finally {
         db.close();
      }

   }

   /**
    * Removes only the membership pair. The chat_group row and the user's chat_user row are left in
    * place.
    */
   public void exitChatGroup(String uId, String groupId) {
      SQLiteDatabase db = this.dbHpler.getWritableDatabase();

      try {
         int rs = db.delete("group_user", "groupId = ? AND userId = ?", new String[]{groupId, uId});
         LogUtil.d("wl", "--------exitChatGroup--------" + rs);
      } catch (Exception e) {
         LogUtil.d("wl", "-----exitChatGroup---" + e.toString());
      } finally {
         db.close();
      }

   }

   /**
    * Returns null when no row matches or reading the cursor fails.
    */
   public ChatGroupInfo getChatGroupInfoById(String groupId) {
      SQLiteDatabase db = this.dbHpler.getReadableDatabase();
      ChatGroupInfo group = null;
      Cursor cr = db.query("chat_group", null, "groupId = ?", new String[]{groupId}, null, null, null);

      try {
         if(cr != null && cr.getCount() > 0) {
            cr.moveToFirst();
            String id = cr.getString(cr.getColumnIndex("groupId"));
            String name = cr.getString(cr.getColumnIndex("groupName"));
            String dsn = cr.getString(cr.getColumnIndex("dsn"));
            String manager = cr.getString(cr.getColumnIndex("manager"));
            group = new ChatGroupInfo(id, name, dsn, manager);
            LogUtil.d("wl", "-------groupUsers--------" + group.toString());
         }
      } catch (Exception e) {
         LogUtil.d("wl", "-----getChatGroupInfoById---" + e.toString());
      } finally {
         if(cr != null) {
            cr.close();
         }

         db.close();
      }

      return group;
   }

   /**
    * Reads the first group with this dsn. The dsn argument itself is passed to the result rather
    * than read back from the row.
    */
   public ChatGroupInfo getChatGroupInfoByDsn(String dsn) {
      SQLiteDatabase db = this.dbHpler.getReadableDatabase();
      ChatGroupInfo group = null;
      Cursor cr = db.query("chat_group", null, "dsn = ?", new String[]{dsn}, null, null, null);

      try {
         if(cr != null && cr.getCount() > 0) {
            cr.moveToFirst();
            String id = cr.getString(cr.getColumnIndex("groupId"));
            String name = cr.getString(cr.getColumnIndex("groupName"));
            String manager = cr.getString(cr.getColumnIndex("manager"));
            group = new ChatGroupInfo(id, name, dsn, manager);
            LogUtil.d("wl", "-------groupUsers--------" + group.toString());
         }
      } catch (Exception e) {
         LogUtil.d("wl", "-----getChatGroupInfoById---" + e.toString());
      } finally {
         if(cr != null) {
            cr.close();
         }

         db.close();
      }

      return group;
   }

   /**
    * Empties chat_group and group_user but leaves chat_user untouched. Deleting from tables that
    * are already empty returns false even though nothing failed.
    */
   public boolean clearChatGroup() {
      SQLiteDatabase db = this.dbHpler.getWritableDatabase();
      int rs = 0;

      try {
         rs = db.delete("chat_group", null, null);
         // rs adds the group_user count, so the result is true when either delete removed rows.
         rs += db.delete("group_user", null, null);
         LogUtil.d("wl", "--------clearChatGroup--------" + rs);
      } catch (Exception e) {
         LogUtil.d("wl", "-----clearChatGroup---" + e.toString());
      } finally {
         db.close();
      }

      // If the second delete throws, rs still holds the chat_group count, so the result can be
      // true while memberships remain.
      return rs > 0;
   }
}
