/*
 * Defines the string constants used for analytics events, grouped into one static nested class per
 * screen or feature. Most groups pair a K_BEVA2_ event id with K_ parameter keys and V_ readable
 * labels. By name and position, each V_ label goes with the K_ key before it, and one key may have
 * several alternative labels for different outcomes. The last three groups instead split ids and
 * key-value strings into nested EventId and KeyValue classes. Nothing here holds state or runs
 * code: every member is a public static final String, so no instance or call order is involved.
 */
package com.belnomex.bevatingting.constants;

/**
 * Only a namespace: it declares no fields or methods of its own, and each nested class is static,
 * so constants are reached as StatisticsInfo.Group.NAME without creating any object. Each value is
 * a compile-time constant, so the Java compiler copies it into the classes that use it. A changed
 * string therefore takes effect there only after those classes are recompiled too.
 */
public class StatisticsInfo {

	/**
	 * Covers the first-use tutorial and the Wi-Fi and Bluetooth connection prompts. The Chinese
	 * comments give the screen element, the key and a description for each pair.
	 */
	public static class Connect{
		/**
		 * The id ends in 4 although the class name has no number, while Connect2 and Connect3 use
		 * ids ending in 2 and 3. Callers should take the string from this constant rather than
		 * build it from the class name.
		 */
		public static final String K_BEVA2_BEVABB_CONNECT = "beva2_bevabb_connect4";
		
		//新手教程(1)-下一步	1_to_4_next	新手教程(1)-下一步
		public static final String K_1_TO_4_NEXT = "1_to_4_next";
		/**
		 * The label starts with 1/4, matching the 2/4 and 3/4 prefixes of the step labels in
		 * Connect2 and Connect3.
		 */
		public static final String V_1_TO_4_NEXT = "1/4-下一步";
		//新手教程(1)-跳过	skip	新手教程(1)-跳过
		public static final String K_SKIP = "skip";
		public static final String V_SKIP = "跳过";
		
		
		//开启WIFI弹窗-WLAN按钮	wifi_connect	开启WIFI弹窗-WLAN按钮
		public static final String K_WIFI_CONNECT = "wifi_connect";
		public static final String V_WIFI_CONNECT = "wifi版连接";
		//开启WIFI弹窗-蓝牙按钮	bluetooch_connect	开启WIFI弹窗-蓝牙按钮
		public static final String K_BLUETOOCH_CONNECT = "bluetooch_connect";
		public static final String V_BLUETOOCH_CONNECT = "蓝牙版连接";
		//蓝牙版连接弹窗-打开蓝牙	open_bluetooch	蓝牙版连接弹窗-打开蓝牙
		public static final String K_OPEN_BLUETOOCH = "open_bluetooch";
		public static final String V_OPEN_BLUETOOCH = "打开蓝牙";
		//蓝牙版连接弹窗-搜索贝瓦故事机	search_beva	蓝牙版连接弹窗-搜索贝瓦故事机
		public static final String K_SEARCH_BEVA = "search_beva";
		public static final String V_SEARCH_BEVA = "搜索贝瓦故事机";
		//wlan按钮-未打开wifi	not_open_wifi	WLAN按钮-未打开wifi
		public static final String K_NOT_OPEN_WIFI = "not_open_wifi";
		public static final String V_NOT_OPEN_WIFI = "无法打开Wi-Fi";
		//WLAN按钮-电话客服	call_customer_service	WLAN按钮-电话咨询客服
		public static final String K_CALL_CUSTOMER_SERVICE = "call_customer_service";
		public static final String V_CALL_CUSTOMER_SERVICE = "电话咨询客服";
		
	}
	public static class Connect3{
		public static final String K_BEVA2_BEVABB_CONNECT3 = "beva2_bevabb_connect3";
		
		//故事机连接异常跳转
		public static final String K_3_TO_4_CONNECT_BEVA = "3_TO_4_connect_beva"; 
		public static final String V_3_TO_4_CONNECT_BEVA = "3/4-连接故事机";
		//连接成功	connect_success	3/4-连接故事机：连接成功
		public static final String K_CONNECT_SUCCESS = "connect_success";
		public static final String V_CONNECT_SUCCESS = "连接成功";
		//连接失败	connect_fail	3/4-连接故事机：连接失败
		public static final String K_CONNECT_FAIL = "connect_fail";
		public static final String V_CONNECT_FAIL = "连接失败";
		//连接超时-再连	dialog_reconnect	连接失败弹窗-再连
		public static final String K_DIALOG_RECONNECT = "dialog_reconnect";
		public static final String V_DIALOG_RECONNECT = "弹框-连接超时-再连";
		//连接超时-返回	dialog_reconnect_back	连接失败弹窗-返回
		public static final String K_DIALOG_RECONNECT_BACK = "dialog_reconnect_back";
		public static final String V_DIALOG_RECONNECT_BACK = "弹框-连接超时-返回";
	}
	
	/**
	 * Covers the search step's failure dialog. Each action, searching again or going to phone
	 * settings, has one key for pressing it and a _back key for returning from it.
	 */
	public static class Connect2{
		public static final String K_BEVA2_BEVABB_CONNECT2 = "beva2_bevabb_connect2";
		
		//搜索故事机异常跳转
		public static final String K_2_TO_4_SEARCH_BEVA = "2_TO_4_search_beva"; 
		public static final String V_2_TO_4_SEARCH_BEVA = "2/4-搜索故事机";
		//弹框-重新搜索	dialog_research	2/4-搜索故事机弹窗-重新搜索
		public static final String K_DIALOG_RESEARCH = "dialog_research";
		public static final String V_DIALOG_RESEARCH = "弹框-重新搜索";
		
		//弹框-重新搜索返回	dialog_research_back	2/4-搜索故事机弹窗-重新搜索返回
		public static final String K_DIALOG_RESEARCH_BACK = "dialog_research_back";
		public static final String V_DIALOG_RESEARCH_BACK = "弹框-重新搜索返回";
		
		//弹框-到手机设置	dialog_phone_setting	2/4-搜索故事机弹窗-到手机设置
		public static final String K_DIALOG_PHONE_SETTING = "dialog_phone_setting";
		public static final String V_DIALOG_PHONE_SETTING = "弹框-到手机设置";
		
		//弹框-到手机设置返回	dialog_phone_back	2/4-搜索故事机弹窗-到手机设置返回
		public static final String K_DIALOG_PHONE_BACK = "dialog_phone_back";
		public static final String V_DIALOG_PHONE_BACK = "弹框-到手机设置返回";
	}
	
	//在线版页面
	public static class LivePlatform{
		public static final String K_BEVA2_LIVEPLATFORM = "beva2_liveplatform";

		/**
		 * One key with four alternative labels below it (list button, listen now, share, push), so
		 * the label tells which control was used. The same performence string is also
		 * K_PERFORMENCE in SideGuide2 and K_Performence in HomeBtnEvent.KeyValue.
		 */
		public static final String K_Performence = "performence";
		public static final String V_LIST = "界面列表按钮";
		public static final String V_LISTEN = "立即收听";
		public static final String V_SHARE = "电台分享按钮";
		public static final String V_PUSH = "故事机推送按钮";
	}
	
	public static class MyStoryMachine{
		public static final String K_BEVA2_MY_STORYMACHINE = "beva2_my_storymachine";

		/**
		 * The same key and label strings appear again in MyPlaylist. The two copies are separate
		 * constants, so editing one leaves the other unchanged.
		 */
		public static final String K_CONNECT_WIFI_BEVABB = "connect_wifi_bevabb";
		public static final String V_CONNECT_WIFI_BEVABB = "连接Wi-Fi贝瓦故事机";
		public static final String K_BUY_WIFI_BEVABB = "buy_wifi_bevabb";
		public static final String V_BUY_WIFI_BEVABB = "购买贝瓦故事机";
		
		public static final String K_DISCONNECT = "disconnect";
		public static final String V_DISCONNECT = "断开连接";
		public static final String K_ADD_WIFI_BEVABB = "add_wifi_bevabb";
		public static final String V_ADD_WIFI_BEVABB = "添加故事机";
		
		/**
		 * Shares the key string dialog_cancel with MyPlaylist2.K_DIALOG_CANCEL, but the labels
		 * differ in their first word: 弹窗 here, 弹框 there.
		 */
		public static final String K_DIALOG_CANCEL = "dialog_cancel";
		public static final String V_DIALOG_CANCEL = "弹窗-取消";
		public static final String K_DIALOG_DISCONNECT = "dialog_disconnect";
		public static final String V_DIALOG_DISCONNECT = "弹窗-断开";
		
		/**
		 * Two outcomes of the Wi-Fi confirmation dialog: Wi-Fi already on and continue, or cancel.
		 */
		public static final String K_DIALOG_WIFI_START = "dialog_wifi_start";
		public static final String V_DIALOG_WIFI_START = "弹窗-确认Wi-Fi-已开启，继续";
		public static final String K_DIALOG_WIFI_CANCEL = "dialog_wifi_cancel";
		public static final String V_DIALOG_WIFI_CANCEL = "弹窗-确认Wi-Fi-取消";
	}
	
	public static class MyPlaylist{
		/**
		 * The id ends in 3 although the class has no number, while MyPlaylist2 uses the id ending
		 * in 2.
		 */
		public static final String K_BEVA2_MY_PLAYLIST = "beva2_my_playlist3";

		/**
		 * Adding a track and creating a playlist each have an entry key and a matching return key.
		 * That gives four keys with one label each.
		 */
		public static final String K_ADD_TRACK = "add_track";
		public static final String V_ADD_TRACK = "手机歌单-去添加单曲";
		public static final String K_ADD_TRACK_BACK = "add_track_back";
		public static final String V_ADD_TRACK_BACK = "手机歌单-去添加单曲返回";
		public static final String K_CREATE_PLAYLIST = "create_my_playlist";
		public static final String V_CREATE_PLAYLIST = "手机歌单-创建歌单";
		public static final String K_EXIT_CREATE_MY_PLAYLIST = "exit_create_my_playlist";
		public static final String V_EXIT_CREATE_MY_PLAYLIST = "手机歌单-创建歌单返回";
		
		public static final String K_CONNECT_WIFI_BEVABB = "connect_wifi_bevabb";
		public static final String V_CONNECT_WIFI_BEVABB = "连接Wi-Fi贝瓦故事机";
		public static final String K_BUY_WIFI_BEVABB = "buy_wifi_bevabb";
		public static final String V_BUY_WIFI_BEVABB = "购买贝瓦故事机";		
		public static final String K_SYNCHRONIZATION = "synchronization";
		public static final String V_SYNCHRONIZATION = "故事机歌单-一键同步";
	}
	
	/**
	 * Keys for actions on one of the user's playlists. Going by their labels, K_DIALOG_SYN and
	 * K_DIALOG_CANCEL are the two buttons of a sync dialog.
	 */
	public static class MyPlaylist2 {
		public static final String K_BEVA2_MY_PLAYLIST2 = "beva2_my_playlist2";

		
		public static final String K_MPLIST_ALL_PLAY = "mplist_all_play";
		public static final String V_MPLIST_ALL_PLAY = "我的歌单-播放全部";
		public static final String K_MPLIST_DOWNLOAD = "mplist_all_download";
		public static final String V_MPLIST_DOWNLOAD = "我的歌单-下载";
		public static final String K_MPLIST_BATCH = "mplist_all_batch";
		public static final String V_MPLIST_BATCH = "我的歌单-批量";
		public static final String K_MPLIST_ADD = "mplist_add";
		public static final String V_MPLIST_ADD = "我的歌单-添加";
		public static final String K_MPLIST_FAV = "mplist_fav";
		public static final String V_MPLIST_FAV = "我的歌单-收藏";
		public static final String K_DIALOG_SYN = "dialog_syn";
		public static final String V_DIALOG_SYN = "弹框-同步";
		public static final String K_DIALOG_CANCEL = "dialog_cancel";
		public static final String V_DIALOG_CANCEL = "弹框-取消";
	}

	public static class Chat{
		public static final String K_BEVA2_CHAT = "beva2_chat";

		public static final String K_CONNECT_BEVABB = "connect_bevabb";
		public static final String V_CONNECT_BEVABB = "连接故事机";
		/**
		 * Key and label strings are the same as SideGuide2.K_SCAN and SideGuide2.V_SCAN.
		 */
		public static final String K_SCAN = "scan";
		public static final String V_SCAN = "扫一扫";
		public static final String K_GO_CHAT = "go_chat";
		public static final String V_GO_CHAT = "聊天页";
		public static final String K_CHANGE_BEVABB_NAME = "change_bevabb_name";
		public static final String V_CHANGE_BEVABB_NAME = "修改故事机昵称-确定";
		public static final String K_START_CHAT = "start_chat";
		public static final String V_START_CHAT = "弹窗-修改资料-开始聊天";
	}

	public static class EarlyEducation{
		public static final String K_BEVA2_EARLY_EDUCATION = "beva2_early_education";
		
		/**
		 * These three keys have no V_ partner in this class, unlike the edit and confirm keys
		 * below.
		 */
		public static final String K_EARLYEDUCATION_BTN = "earlyeducation_btn";
		public static final String K_AGE = "age";
		public static final String K_EDUCATION_TYPE = "education_type";
		public static final String K_EDUCATION_EDIT = "education_edit";
		public static final String V_EDUCATION_EDIT = "编辑键";
		public static final String K_EDUCATION_CONFIRM = "education_confirm";
		public static final String V_EDUCATION_CONFIRM = "确定键";
	}

	/**
	 * Uses its own id ending in 2, while TrackOperation uses the id ending in 3.
	 */
	public static class TrackOperation2{
		public static final String K_BEVA2_TRACK_OPERATION2 = "beva2_track_operation2";
		
		/**
		 * One key with three labels: a plain push, a push that leads to connecting the device, and
		 * a push that leads to the purchase entry. Playlist2 repeats this three-label pattern for
		 * playlists.
		 */
		public static final String K_TRACK_PUSH = "track_push";
		public static final String V_TRACK_PUSH = "单曲推送";
		public static final String V_TRACK_PUSH_CONNECT = "单曲推送-连接贝瓦宝宝";
		public static final String V_TRACK_PUSH_SHOP = "单曲推送-购买入口";
		/**
		 * Both name keys are keys only, with no labels in this class.
		 */
		public static final String K_TRACK_PLAY_NAME = "track_play_name";
		public static final String K_TRACK_SHARE_NAME = "track_share_name";
	
	}
	
	public static class TrackOperation{
		public static final String K_BEVA2_TRACK_OPERATION = "beva2_track_operation3";
		
		public static final String K_TRACK_DOWNLOAD = "track_download";
		public static final String V_TRACK_DOWNLOAD = "单曲下载";
		/**
		 * Name keys such as this one and K_TRACK_FAV_NAME have no V_ partner, unlike the action
		 * keys beside them.
		 */
		public static final String K_TRACK_DOWNLOAD_NAME= "track_download_name";
		
		public static final String K_TRACK_ADDTO_PHONE = "track_addto_phone";
		public static final String V_TRACK_ADDTO_PHONE = "单曲添加-手机库";

		
		/**
		 * The phone library and the baby library are two targets of the add action, each with its
		 * own key. Playlist does the same with K_PLAYLIST_ADDTO_PHONE and K_PLAYLIST_ADDTO_BEVABB.
		 */
		public static final String K_TRACK_ADDTO_BEVABB = "track_addto_bevabb";
		public static final String V_TRACK_ADDTO_BEVABB = "单曲添加-宝宝库";
		
		public static final String K_TRACK_SHARE = "track_share";
		public static final String V_TRACK_SHARE = "单曲分享";
		
		/**
		 * One key with two labels: _YES for adding a favourite and _NO for removing it, so the two
		 * directions of the toggle differ by label, not by key. Playlist2.K_PLAYLIST_FAV follows
		 * the same pattern.
		 */
		public static final String K_TRACK_FAV = "track_fav";
		public static final String V_TRACK_FAV_YES = "单曲收藏";
		public static final String V_TRACK_FAV_NO = "单曲取消收藏";
		public static final String K_TRACK_FAV_NAME = "track_fav_name";
	
	}
	
	public static class Playlist2{
		public static final String K_BEVA2_PLAYLIST2 = "beva2_playlist2";

		public static final String K_PLAYLIST_FAV = "playlist_fav";
		public static final String V_PLAYLIST_FAV_YES = "收藏";
		public static final String V_PLAYLIST_FAV_NO = "取消收藏";
		public static final String K_PLAYLIST_FAV_NAME = "playlist_fav_name";
		
		public static final String K_PLAYLIST_PUSH = "playlist_push";
		public static final String V_PLAYLIST_PUSH = "歌单推送";
		public static final String V_PLAYLIST_PUSH_CONNECT = "歌单推送-连接贝瓦宝宝";
		public static final String V_PLAYLIST_PUSH_SHOP = "歌单推送-购买入口";
		
		/**
		 * Four labels for one key, one per share channel, each prefixed with 歌单分享 (playlist
		 * share).
		 */
		public static final String K_PLAYLIST_SHARE_CHANNEL = "playlist_share_channel";
		public static final String V_PLAYLIST_SHARE_CHANNEL_WXHY = "歌单分享-微信好友";
		public static final String V_PLAYLIST_SHARE_CHANNEL_PYQ = "歌单分享-朋友圈";
		public static final String V_PLAYLIST_SHARE_CHANNEL_WB = "歌单分享-新浪微博";
		public static final String V_PLAYLIST_SHARE_CHANNEL_QQKJ = "歌单分享-QQ空间";
	}
	
	public static class Playlist{
		/**
		 * The id ends in 3, while Playlist2 uses the id ending in 2.
		 */
		public static final String K_BEVA2_PLAYLIST = "beva2_playlist3";
	
		public static final String K_PLAYLIST_SHARE = "playlist_share";
		public static final String V_PLAYLIST_SHARE = "歌单分享";
		public static final String K_PLAYLIST_SHARE_NAME = "playlist_share_name";
		
		/**
		 * K_PLAYLIST_PLAYTIMES has no label in this class, while K_PLAYLIST_PLAY below has one.
		 */
		public static final String K_PLAYLIST_PLAYTIMES = "playlist_playtimes";
		public static final String K_PLAYLIST_PLAY = "playlist_play";
		public static final String V_PLAYLIST_PLAY = "歌单播放";
		public static final String K_PLAYLIST_PLAY_NAME = "playlist_play_name";
		
		public static final String K_PLAYLIST_ALL_DOWNLOAD = "playlist_all_download";
		public static final String V_PLAYLIST_ALL_DOWNLOAD = "歌单全部下载";
		public static final String K_PLAYLIST_ALL_DOWNLOAD_NAME = "playlist_all_download_name";
		
		public static final String K_PLAYLIST_ADDTO_PHONE = "playlist_addto_phone";
		public static final String V_PLAYLIST_ADDTO_PHONE = "歌单添加-手机库";
		
		public static final String K_PLAYLIST_ADDTO_BEVABB = "playlist_addto_bevabb";
		public static final String V_PLAYLIST_ADDTO_BEVABB = "歌单添加-宝宝库";
	}
	
	public static class AnchorInfo{
		public static final String K_BEVA2_ANCHOR_INFO = "beva2_anchor_info";

		public static final String K_ANCHOR_INFO = "anchor_info";
		public static final String V_ANCHOR_INFO = "主播";
		/**
		 * Same string as HomePage.K_HOMEPAGE_ANCHOR_INFO_NAME.
		 */
		public static final String K_ANCHOR_INFO_NAME = "anchor_info_name";
		public static final String K_ANCHOR_INFO_BACK = "anchor_info_back";
		public static final String V_ANCHOR_INFO_BACK = "主播返回";
	}
	
	public static class Search{
		public static final String K_BEVA2_SEARCH = "beva2_search";
		
		/**
		 * Only the search-box and search-key actions have labels. hot_keyword, keyword,
		 * keyword_position, category and position are keys only, and K_POSITION has the same
		 * string as HomePage.K_POSITION.
		 */
		public static final String K_SEARCH_KUANG = "search_kuang";
		public static final String K_HOT_KEYWORD = "hot_keyword";
		public static final String K_KEYWORD = "keyword";
		public static final String K_KEYWORD_POSITION = "keyword_position";
		public static final String V_SEARCH_KUANG = "搜索框";
		public static final String K_CATEGORY = "category";
		public static final String K_POSITION = "position";
		
		public static final String K_SEARCH_KEY = "search_key";
		public static final String V_SEARCH_KEY = "搜索键";
	}
	
	public static class SideGuide2{
		public static final String K_BEVA2_SIDE_GUIDE2 = "beva2_side_guide2";
		
		/**
		 * V_CONNECT has no K_CONNECT partner in this class, and it holds a lower-case word rather
		 * than a Chinese label like its neighbours.
		 */
		public static final String V_CONNECT = "connect";
		public static final String K_MY_STORY_MACHINE = "my_story_machine";
		public static final String V_MY_STORY_MACHINE = "我的故事机";
		public static final String K_TIMED_SHUTDOWN = "timed_shutdown";
		public static final String V_TIMED_SHUTDOWN = "定时关闭";
		public static final String K_CLEAR_CACHE = "clear_cache";
		public static final String V_CLEAR_CACHE = "清除缓存";
		public static final String K_ABOUT = "about";
		public static final String V_ABOUT = "关于";
		
		
		/**
		 * K_PERFORMENCE repeats the string used in LivePlatform and HomeBtnEvent, and K_SCAN with
		 * V_SCAN repeats the pair in Chat.
		 */
		public static final String K_PERFORMENCE = "performence";
		public static final String K_BATCH_PUSH = "batch_push";
		public static final String V_BATCH_PUSH = "批量管理-推送";
		public static final String K_SCAN = "scan";
		public static final String V_SCAN = "扫一扫";
	}
	
	public static class SideGuide{
		/**
		 * The id ends in 3, while SideGuide2 uses the id ending in 2.
		 */
		public static final String K_BEVA2_SIDE_GUIDE = "beva2_side_guide3";
		
		public static final String K_LOGIN = "login ";
		public static final String V_LOGIN = "登录 ";
		public static final String K_REGISTER = "register";
		public static final String V_REGISTER = "新注册";
		public static final String K_FEEDBACK = "feedback";
		public static final String V_FEEDBACK = "反馈意见";
		public static final String K_BEVASHOP = "bevashop";
		public static final String V_BEVASHOP = "贝瓦小店";
		public static final String K_MYDOWNLOAD = "mydownload";
		public static final String V__MYDOWNLOAD = "我的下载";
		public static final String K_MYFAVOURITE = "myfavourite";
		public static final String V_MYFAVOURITE = "我的收藏";
		public static final String K_RECENTPLAY = "recentplay";
		public static final String V_RECENTPLAY = "最近播放";

		
		/**
		 * The batch-management add action lives here, while the batch push action is in
		 * SideGuide2.
		 */
		public static final String K_BATCH_ADD = "batch_add";
		public static final String V_BATCH_ADD = "批量管理-添加到";
	}
	
	/**
	 * Defines three event ids, for the banner, recommendations and anchor sections. The keys below
	 * are not grouped under any one id, so this class does not fix which keys go with which id.
	 */
	public static class HomePage{
		
		public static final String K_BEVA2_HOMEPAGE_BANNER = "beva2_homepage_banner";
		public static final String K_BEVA2_HOMEPAGE_RECOMM = "beva2_homepage_recomm";
		
		public static final String K_BEVA2_HOMEPAGE_ANCHOR = "beva2_homepage_anchor";
		public static final String K_POSITION = "position";
		public static final String K_HOMEPAGE_ANCHOR_INFO_NAME = "anchor_info_name";
		public static final String K_MORE_ANCHOR = "more_anchor";
		public static final String V_MORE_ANCHOR = "更多主播";
		
		public static final String K_TITLE = "title";
		public static final String K_GROUP_TITLE = "group_title";
		public static final String K_GROUP_POSITION = "group_position";
		
		public static final String K_MORE_CONTENT = "more_content";
		public static final String V_MORE_CONTENT = "更多精彩内容";
		
	}
	
	/**
	 * Unlike the groups above, the id and the key-value strings sit in separate nested EventId and
	 * KeyValue classes. SongPlaySumUp and AlbumPlaySumUp use the same layout.
	 */
	public static class HomeBtnEvent{
		public static class EventId{
			public static final String ID_HomeBtnEvent = "beva2_home_btn_event";
		}
		
		public static class KeyValue{
			public static final String K_Performence = "performence";
			/**
			 * Labels split into bottom-navigation buttons, with the 底部导航 prefix, and title-bar
			 * buttons, with the 标题栏 prefix, all under the one performence key.
			 */
			public static final String V_Btn_Recommend = "底部导航_推荐";
			public static final String V_Btn_MyAlbum = "底部导航_我的歌单";
			public static final String V_Btn_EarlyEdu = "底部导航_早教";
			public static final String V_Btn_Chat = "底部导航_聊天";
			public static final String V_Btn_BevaPlayer = "底部导航_播放器";
			
			public static final String V_Btn_Search = "标题栏_搜索";
			public static final String V_Btn_SideGuide = "标题栏_测导航";
		}
	}
	
	public static class SongPlaySumUp{
		public static class EventId{
			public static final String ID_SongPlaySumUp = "beva2_song_sumup";
		}
		
		public static class KeyValue{
			/**
			 * Keys only, for song name and play count, with no labels.
			 */
			public static final String K_SONG_NAME = "song_name";
			public static final String K_PLAY_COUNT = "play_count";
		}
	}
	
	public static class AlbumPlaySumUp{
		public static class EventId{
			public static final String ID_AlbumPlaySumUp = "beva2_album_sumup";
		}
		
		public static class KeyValue{
			/**
			 * The album group has a single name key and no play-count key, unlike SongPlaySumUp.
			 */
			public static final String K_ALBUM_NAME = "album_name";
		}
	}
	public static class ContentLibrary{
		public static final String K_BEVA2_CONTENTLIBRARY = "beva2_contentlibrary";
		
		public static final String K_CONTENT_TYPE = "content_type";
		/**
		 * The label ends in a hyphen with nothing after it, unlike the complete labels elsewhere
		 * in this file.
		 */
		public static final String V_CONTENT_TYPE = "分类-";
	}
}
