/*
 * Holds the file names of the separate SQLite databases used beside the main one, and the table
 * name inside each. The helpers and managers build their open calls and SQL from these strings.
 * Renaming one makes the code use a new, empty file or table, while rows under the old name remain
 * unread.
 */
package com.belnomex.bevatingting.db;

public class DatabaseConst {
    /**
     * 数据库名
     */
    public static final String DEFAULTPLAYLSITDB_NAME = "defaultplaylist.db";
    public static final String DOWNLOADDB_NAME = "download.db";
    public static final String FAVALBUMLISTDB_NAME = "favalbum.db";
    public static final String RECENTPLAYLISTDB_NAME = "recentplaylist.db";
    public static final String FAVPLAYLISTDB_NAME = "favplaylist.db";
    public static final String SEARCHRECORDDB_NAME = "searchrecord.db";
    /**
     * 表名
     */
    public static final String DEFAULTPLAYLSITDB_TABLE = "defaultplaylist";
    public static final String DOWNLOADDB_QUEUED_TABLE = "downloadqueued";
    public static final String DOWNLOADDB_COMPLETED_TABLE = "downloadcompleted";
    public static final String FAVALBUMLISTDB_TABLE = "favalbum";
    public static final String RECENTPLAYLISTDB_TABLE = "rencentplaylist";
    public static final String FAVPLAYLISTDB_TABLE = "favplaylist";
    public static final String SEARCHRECORDDB_TABLE = "serachrecord";

}
