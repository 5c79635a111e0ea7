/*
 * Defines the schema of the main SQLite database bevatt.db at version 3 through Android's
 * SQLiteOpenHelper. The framework calls onCreate, inside a transaction, the first time a database
 * is requested on a fresh install. It calls onUpgrade when the stored version is lower than 3.
 * onUpgrade only adds tables with CREATE TABLE IF NOT EXISTS, so existing tables and their rows
 * survive. The tables form groups: playlists, songs and a table linking them; a second such group
 * prefixed bevabb; ability entries; chat messages, users, groups and group members; device
 * records; and a list of last-played songs.
 */
package com.belnomex.bevatingting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnomex.bevatingting.utils.LogUtil;

/**
 * The file name and version are fixed, so every instance opens the same database file. The
 * connection is opened only when a readable or writable database is first requested.
 */
public class DBHpler extends SQLiteOpenHelper {

    public DBHpler(Context context) {
        // The framework compares 3 with the version stored in the file. Raising it makes the next
        // open call onUpgrade with both numbers, for example 3 and 4. A null CursorFactory gives
        // default cursors.
        super(context, "bevatt.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The playlist table's AUTOINCREMENT key lets SQLite assign ids and never reuse them.
        // SQLite does not enforce NVARCHAR lengths, which only give these columns text affinity.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS playlist" +
                "(playlistId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name NVARCHAR(100)," +
                "description NVARCHAR(500)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "playNum INTEGER," +
                "trackNum INTEGER," +
                "duration INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

        // songId is supplied by the caller and declared UNIQUE, so a second plain insert with the
        // same songId fails on the constraint. NULL songIds are not checked against each other,
        // because SQLite treats NULLs as distinct.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS songs" +
                "(songId INTEGER UNIQUE," +
                "name NVARCHAR(100)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "singer NVARCHAR(100)," +
                "duration INTEGER," +
                "mp3Url NVARCHAR(500)," +
                "size INTEGER," +
                "playNum INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

        // One row per playlist–song pair. No unique or foreign-key constraint is declared, so
        // duplicate pairs and ids with no matching row are not rejected.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS corresponding" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "playlistId INTEGER," +
                "songId INTEGER)");

        // Rows carry their own _Id key, so abilityId itself is unconstrained and may appear in
        // several rows.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ability" +
                "(_Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "abilityId INTEGER," +
                "ageFrom INTEGER," +
                "ageTo INTEGER," +
                "iconResId INTEGER," +
                "name NVARCHAR(50)," +
                "picUrl NVARCHAR(200)," +
                "uid INTEGER)"
        );

        //贝瓦宝宝曲库
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_songs" +
                "(songId INTEGER UNIQUE," +
                "bevaSongId INTEGER," +
                "state INTEGER," +
                "name NVARCHAR(100)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "singer NVARCHAR(100)," +
                "duration INTEGER," +
                "mp3Url NVARCHAR(500)," +
                "size INTEGER," +
                "playNum INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

        // Unlike playlist, this table takes a caller-supplied UNIQUE playlistId instead of
        // generating one. The bevabb_songs table above has the songs layout plus bevaSongId and
        // state.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_playlist" +
                "(playlistId INTEGER UNIQUE," +
                "name NVARCHAR(100)," +
                "description NVARCHAR(500)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "playNum INTEGER," +
                "trackNum INTEGER," +
                "duration INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

        // Links bevabb_playlist to bevabb_songs the same way corresponding links the plain tables,
        // with the same lack of constraints.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_corresponding" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "playlistId INTEGER," +
                "songId INTEGER)");


        // Each message gets an AUTOINCREMENT chatMsgId. chatFrom and chatTo are text, while
        // createTime, time and updateTime are integers.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_massage" +
                "(chatMsgId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "chatFrom NVARCHAR(100)," +
                "chatTo NVARCHAR(100)," +
                "localpath NVARCHAR(500)," +
                "state INTEGER," +
                "device INTEGER," +
                "extra NVARCHAR(500)," +
                "voiceUrl NVARCHAR(500)," +
                "createTime INTEGER," +
                "type NVARCHAR(100)," +
                "unread INTEGER," +
                "time INTEGER," +
                "updateTime INTEGER)");

        // userId is caller-supplied and UNIQUE, so inserting a known user again fails unless the
        // caller replaces or updates the row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_user" +
                "(userId INTEGER UNIQUE," +
                "macAddress NVARCHAR(100)," +
                "nickname NVARCHAR(100)," +
                "head NVARCHAR(100)," +
                "headUrl NVARCHAR(500) )");

        // groupId is UNIQUE. Membership is not stored here but in group_user.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_group" +
                "(groupId INTEGER UNIQUE," +
                "groupName NVARCHAR(100)," +
                "dsn NVARCHAR(100)," +
                "manager NVARCHAR(100) )");

        // One row per membership with its own _id. The groupId–userId pair is not unique, so
        // adding the same member twice yields two rows.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS group_user" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "groupId INTEGER," +
                "userId INTEGER)");

        // This table has no key or unique column, so identical rows can coexist and rows can be
        // addressed only by their column values. uid is text here, while other tables store ids as
        // integers.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_devices" +
                "(type INTEGER," +
                "bname NVARCHAR(100)," +
                "bmac NVARCHAR(100)," +
                "apname NVARCHAR(100)," +
                "ip NVARCHAR(100)," +
                "uid NVARCHAR(100)," +
                "home_wifi_ssid NVARCHAR(100)," +
                "home_wifi_pwd NVARCHAR(100))");

        // Same layout as songs, keyed by a UNIQUE songId, so each song appears at most once.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS last_playlist" +
                "(songId INTEGER UNIQUE," +
                "name NVARCHAR(100)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "singer NVARCHAR(100)," +
                "duration INTEGER," +
                "mp3Url NVARCHAR(500)," +
                "size INTEGER," +
                "playNum INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

    }

    /**
     * No branch reads oldVersion, so an install at version 1 and one at version 2 get the same
     * statements. Every statement uses IF NOT EXISTS: a table that already exists keeps its old
     * layout, and no columns are added to it. playlist, songs, corresponding and ability are not
     * created here and stay as they were. These statements repeat onCreate's text, so a layout
     * change there must be matched here, or fresh and upgraded installs will differ.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Records the version pair, for example ending in 2--3 for an upgrade from version 2.
        LogUtil.d("wl", "数据库升级--添加贝瓦宝宝曲库"+oldVersion + "--" + newVersion);
        //添加贝瓦宝宝曲库
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_songs" +
                "(songId INTEGER UNIQUE," +
                "bevaSongId INTEGER," +
                "state INTEGER," +
                "name NVARCHAR(100)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "singer NVARCHAR(100)," +
                "duration INTEGER," +
                "mp3Url NVARCHAR(500)," +
                "size INTEGER," +
                "playNum INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_playlist" +
                "(playlistId INTEGER UNIQUE," +
                "name NVARCHAR(100)," +
                "description NVARCHAR(500)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "playNum INTEGER," +
                "trackNum INTEGER," +
                "duration INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_corresponding" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "playlistId INTEGER," +
                "songId INTEGER)");

/**
 * 录音库数据表
 */
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_massage" +
                "(chatMsgId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "chatFrom NVARCHAR(100)," +
                "chatTo NVARCHAR(100)," +
                "localpath NVARCHAR(500)," +
                "state INTEGER," +
                "device INTEGER," +
                "extra NVARCHAR(500)," +
                "voiceUrl NVARCHAR(500)," +
                "createTime INTEGER," +
                "type NVARCHAR(100)," +
                "unread INTEGER," +
                "time INTEGER," +
                "updateTime INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_user" +
                "(userId INTEGER UNIQUE," +
                "macAddress NVARCHAR(100)," +
                "nickname NVARCHAR(100)," +
                "head NVARCHAR(100)," +
                "headUrl NVARCHAR(500) )");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat_group" +
                "(groupId INTEGER UNIQUE," +
                "groupName NVARCHAR(100)," +
                "dsn NVARCHAR(100)," +
                "manager NVARCHAR(100) )");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS group_user" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "groupId INTEGER," +
                "userId INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bevabb_devices" +
                "(type INTEGER," +
                "bname NVARCHAR(100)," +
                "bmac NVARCHAR(100)," +
                "apname NVARCHAR(100)," +
                "ip NVARCHAR(100)," +
                "uid NVARCHAR(100)," +
                "home_wifi_ssid NVARCHAR(100)," +
                "home_wifi_pwd NVARCHAR(100))");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS last_playlist" +
                "(songId INTEGER UNIQUE," +
                "name NVARCHAR(100)," +
                "feeTier INTEGER," +
                "creator NVARCHAR(100)," +
                "creatorUid INTEGER," +
                "picUrl NVARCHAR(500)," +
                "singer NVARCHAR(100)," +
                "duration INTEGER," +
                "mp3Url NVARCHAR(500)," +
                "size INTEGER," +
                "playNum INTEGER," +
                "commentNum INTEGER," +
                "shareNum INTEGER," +
                "favorNum INTEGER," +
                "downNum INTEGER," +
                "gmtPub INTEGER)");
    }
}
