/*
 * Holds the database file name, the schema version and the table and column names as string
 * constants, so SQL built elsewhere, such as in CorrespondingDao, uses one spelling of each name.
 * The constants are grouped by table: playlists, songs and their join tables, the last-played
 * list, abilities, devices, chat groups, chat users and chat messages. Several tables reuse the
 * same column strings, such as name, picUrl or duration. Constants with different prefixes can
 * therefore hold equal values while naming columns of different tables. Nothing here runs SQL; the
 * class only supplies strings.
 */
package com.belnomex.bevatingting.db;

public class DBData {
	
	public static final String DATABASE_NAME = "bevatt.db";
	public static final int VERSION =3;
	/**
	 * "_Id" differs from the "_id" constants below only in letter case. SQLite matches column
	 * names without regard to case, so both name the same identifier in a query.
	 */
	public static final String _ID = "_Id";
	
	//--------------------------------bevabb歌单与歌曲表---------------------------------------
		//表名
		public static final String BEVABB_PLAYLIST_TABLENAME="bevabb_playlist";
		//字段
		public static final String BEVASONGS_ID = "bevaSongId"; //单曲id
		/**
		 * These columns use the same strings as the songs table columns; for example,
		 * BEVASONGS_NAME and SONGS_NAME are both "name". Only the table name in a query decides
		 * which table is read.
		 */
		public static final String BEVASONGS_COMMENTNUM = "commentNum";
		public static final String BEVASONGS_CREATOR = "creator";
		public static final String BEVASONGS_CREATORUID = "creatorUid";
		public static final String BEVASONGS_DOWNNUM = "downNum";
		public static final String BEVASONGS_DURATION = "duration";
		public static final String BEVASONGS_FAVORNUM = "favorNum";
		public static final String BEVASONGS_FEETIER = "feeTier";
		public static final String BEVASONGS_GMTPUB = "gmtPub";
		public static final String BEVASONGS_MP3URL = "mp3Url";
		public static final String BEVASONGS_NAME = "name";
		public static final String BEVASONGS_PICURL = "picUrl";
		public static final String BEVASONGS_PLAYNUM = "playNum";
		public static final String BEVASONGS_SHARENUM = "shareNum";
		public static final String BEVASONGS_SIZE = "size";
		public static final String BEVASONGS_SINGER = "singer";
		/**
		 * state has no SONGS_ counterpart, so only this song group declares it.
		 */
		public static final String BEVASONGS_STATE= "state";
		
		//--------------------------------Playlist表---------------------------------------
		//表名
		public static final String PLAYLIST_TABLENAME="playlist";
		//字段
		public static final String PLAYLIST_ID = "playlistId"; //播放列表id
		/**
		 * Playlist columns such as commentNum and creator share their strings with the song
		 * columns above.
		 */
		public static final String PLAYLIST_COMMENTNUM = "commentNum";
		public static final String PLAYLIST_CREATOR = "creator";
		public static final String PLAYLIST_CREATORUID="creatorUid";
		public static final String PLAYLIST_DESCRIPTION="description";
		public static final String PLAYLIST_DOWNNUM="downNum";
		public static final String PLAYLIST_DURATION = "duration"; //总时长
		public static final String PLAYLIST_FAVORNUM = "favorNum";
		public static final String PLAYLIST_FEETIER= "feeTier";
		public static final String PLAYLIST_GMTPUB = "gmtPub";
		public static final String PLAYLIST_NAME="name";
		public static final String PLAYLIST_PICURL="picUrl";
		public static final String PLAYLIST_SHARENUM = "shareNum";
		public static final String PLAYLIST_PLAYNUM= "playNum";
		/**
		 * trackNum is a stored count, not a computed one. CorrespondingDao reads it and writes it
		 * back plus or minus one on each link change, so it matches the join table only while
		 * links change through those paths.
		 */
		public static final String PLAYLIST_TRACKNUM = "trackNum"; //单曲数量;
		
		//--------------------------------bevabb_corresponding表---------------------------------------
		//表名
		public static final String BEVABB_CORRESPONDING_TABLENAME="bevabb_corresponding";
		//字段
		public static final String BEVABB_GROUP_USER_CORRESPONDING_ID = "_id"; 
		/**
		 * B_SONGS_ID and SONGS_ID are both "songId", so the same column name links songs in either
		 * join table.
		 */
		public static final String B_SONGS_ID = "songId"; //公共字段歌曲id
		
		//--------------------------------corresponding表---------------------------------------
		//表名
		public static final String CORRESPONDING_TABLENAME="corresponding";
		//字段
		public static final String CORRESPONDING_ID = "_id"; 
		/**
		 * CorrespondingDao also uses this as the key of the songs table, so song rows and join
		 * rows share one id space.
		 */
		public static final String SONGS_ID = "songId"; //公共字段歌曲id
		
		//--------------------------------bevabb_songs歌曲表---------------------------------------
		//表名
		public static final String BEVASONGS_TABLENAME="bevabb_songs";
		
		//--------------------------------songs歌曲表---------------------------------------
		//表名
		public static final String SONGS_TABLENAME="songs";
		/**
		 * The songs table has no id constant of its own; CorrespondingDao uses SONGS_ID to query
		 * and insert its id column.
		 */
		public static final String SONGS_COMMENTNUM = "commentNum";
		public static final String SONGS_CREATOR = "creator";
		public static final String SONGS_CREATORUID = "creatorUid";
		public static final String SONGS_DOWNNUM = "downNum";
		public static final String SONGS_DURATION = "duration";
		public static final String SONGS_FAVORNUM = "favorNum";
		public static final String SONGS_FEETIER = "feeTier";
		public static final String SONGS_GMTPUB = "gmtPub";
		public static final String SONGS_MP3URL = "mp3Url";
		public static final String SONGS_NAME = "name";
		public static final String SONGS_PICURL = "picUrl";
		public static final String SONGS_PLAYNUM = "playNum";
		public static final String SONGS_SHARENUM = "shareNum";
		public static final String SONGS_SIZE = "size";
		public static final String SONGS_SINGER = "singer";
		
		//--------------------------------最后播放歌单表---------------------------------------
		//表名
		public static final String LAST_PLAYLIST_TABLENAME="last_playlist";
		
		//--------------------------------能力表---------------------------------------
		//表名
		public static final String ABILITY_TABLENAME="ability";
		/**
		 * The ability rows carry their own abilityId rather than the shared _id names.
		 */
		public static final String ABILITY_ID = "abilityId";
		public static final String ABILITY_NAME = "name";
		public static final String ABILITY_AGEFROM = "ageFrom";
		public static final String ABILITY_AGETO= "ageTo";
		public static final String ABILITY_PICURL = "picUrl";
		public static final String ABILITY_ICONRESID = "iconResId";
		/**
		 * "uid" is also the value of DEVICE_WIFI_UID, so the string alone does not tell the two
		 * tables apart.
		 */
		public static final String ABILITY_UID = "uid";
		
		//--------------------------------设备表---------------------------------------
		//表名
		public static final String DEVICE_TABLE_NAME = "bevabb_devices";
		/**
		 * "type" is reused by CHAT_MSG_TYPE in the message table.
		 */
		public static final String DEVICE_TYPE = "type";
		public static final String DEVICE_WIFI_UID="uid";
		public static final String DEVICE_WIFI_HOME_WIFI_SSID="home_wifi_ssid";
		public static final String DEVICE_WIFI_HOME_WIFI_PWD="home_wifi_pwd";
		public static final String DEVICE_WIFI_APNAME="apname";
		public static final String DEVICE_WIFI_IP = "ip";
		public static final String DEVICE_BLUTOOTH_NAME = "bname";
		public static final String DEVICE_BLUTOOTH_MAC = "bmac";

		//--------------------------------聊天的分组表---------------------------------------
		//表名
		public static final String BEVABB_CHAT_GROUP_TABLENAME="chat_group";
		/**
		 * Group columns use their own groupId key rather than the shared _id names.
		 */
		public static final String CHAT_GROUP_ID = "groupId";
		public static final String CHAT_GROUP_MANAGER = "manager";
		public static final String CHAT_GROUP_NAME = "groupName";
		
		//--------------------------------聊天的分组成员表---------------------------------------
		//表名
		public static final String BEVABB_GROUP_USER_TABLENAME="group_user";
				/**
				 * The member columns sit under the group_user table name. No column constants
				 * follow the chat_user table name further down.
				 */
				public static final String CHAT_USER_HEAD = "head";
		public static final String CHAT_USER_HEAD_URL = "headUrl";
		public static final String CHAT_USER_ID = "userId";
		public static final String CHAT_USER_MAC_ADDRESS = "macAddress";
		public static final String CHAT_USER_NICKNAME = "nickname";
		public static final String CHAT_DEVICE_SN = "dsn";
		
		//--------------------------------聊天的好友表---------------------------------------
		//表名
		public static final String BEVABB_CHAT_USER_TABLENAME="chat_user";

		//--------------------------------聊天的消息表---------------------------------------
		//表名
		public static final String BEVABB_CHAT_MESSAGE_TABLENAME="chat_massage";
		/**
		 * Messages store sender and receiver in separate chatFrom and chatTo columns, each
		 * distinct from the group and user id column names.
		 */
		public static final String CHAT_MSG_ID = "chatMsgId";
		public static final String CHAT_MSG_FROM = "chatFrom";
		public static final String CHAT_MSG_TO = "chatTo";
		public static final String CHAT_MSG_TYPE = "type";
		public static final String CHAT_MSG_TIME = "time";
		public static final String CHAT_MSG_LOCALPATH = "localpath";
		public static final String CHAT_MSG_VOICE_URL = "voiceUrl";
		public static final String CHAT_MSG_DEVICE = "device";
		public static final String CHAT_MSG_CRAETETIME = "createTime";
		public static final String CHAT_MSG_UPDATETIME = "updateTime";
		public static final String CHAT_MSG_EXTRA = "extra";
		/**
		 * unread and state are separate columns, so read status is kept apart from the message
		 * state.
		 */
		public static final String CHAT_MSG_UNREAD = "unread";
		/**
		 * "state" matches BEVASONGS_STATE, one more shared column string across tables.
		 */
		public static final String CHAT_MSG_STATE = "state";
}
