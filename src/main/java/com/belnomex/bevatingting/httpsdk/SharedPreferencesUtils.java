/*
 * Stores the app's small persistent settings in Android SharedPreferences, including flags,
 * counters, user name and password, server endpoint strings, storage paths, playback position and
 * the connected device. Most accessors open the file named by SP through the application context.
 * A setter does one put and a commit, and a getter reads one key with a fixed default that stands
 * for "never saved". The splash and Tt endpoint groups live in a second file, "ttUrlConfig", and
 * are written and read field by field. A getter and its setter are linked only by sharing a
 * literal key string.
 */
package com.belnomex.bevatingting.httpsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.BevaDevice;
import com.belnomex.bevatingting.bean.Splash;
import com.belnomex.bevatingting.bean.TtUrlConfig;
import com.belnomex.bevatingting.utils.LogUtil;

/**
 * Holds no instance state, so every call reopens preferences through BTApplication.getContext()
 * and relies on that returning a usable context at call time.
 */
public class SharedPreferencesUtils {
	/**
	 * Name of the main preference file, read on every call to getEdit and getSharedPreferences. It
	 * is public and not final, so assigning it moves all later reads and writes of the main keys
	 * to another file, while the "ttUrlConfig" file is unaffected.
	 */
	public static String SP = "bevatt";

	/**
	 * Returns a fresh Editor on each call. Its changes are kept only once commit is called, and
	 * each public setter below calls commit straight after its single put.
	 */
	private static Editor getEdit(){
		SharedPreferences sp = BTApplication.getContext().getSharedPreferences(SharedPreferencesUtils.SP, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		return edit;
	}
	
	/**
	 * Opens the same file as getEdit, so anything a setter has committed is visible to the next
	 * getter.
	 */
	private static SharedPreferences getSharedPreferences(){
		SharedPreferences sp = BTApplication.getContext().getSharedPreferences(SharedPreferencesUtils.SP, Context.MODE_PRIVATE);
		return sp;
	}

	/**
	 * Defaults to true, so a fresh install or cleared app data reports a first installation until
	 * initFirstInstallation has committed.
	 */
	public static boolean isFirstInstallation() {
		SharedPreferences sp = getSharedPreferences();
		return sp.getBoolean("is_first_installation", true);
	}

	/**
	 * Writes both keys in one commit. The time is stored in whole seconds, so 12345 ms since the
	 * epoch is saved as 12.
	 */
	public static void initFirstInstallation() {
		getEdit()
				.putBoolean("is_first_installation", false)
				.putLong("time_installation", System.currentTimeMillis() / 1000)
				.commit();
	}

	public static void setIsShowGuide(boolean isShowGuide){
		getEdit().putBoolean("is_show_guide", isShowGuide).commit();
	}
	
	/**
	 * Defaults to true, so the guide counts as shown-pending until setIsShowGuide(false) has been
	 * committed.
	 */
	public static boolean getIsShowGuide(){
		return getSharedPreferences().getBoolean("is_show_guide", true);
	}
	
	/**
	 * Like the other endpoint getters below, returns "" when the matching setter was never called,
	 * so an empty string here means no value was stored.
	 */
	public static String getLt_keywordUrl() {
		return getSharedPreferences().getString("lt_keyword", "");
	}

	/**
	 * Name and password are stored exactly as passed, under "uname" and "upwd", and read back with
	 * "" as the default.
	 */
	public static void setUser_name(String name){
		getEdit().putString("uname", name).commit();
	}
	public static String getUser_name(){
		return getSharedPreferences().getString("uname", "");
	}
	public static void setUser_pwd(String pwd){
		getEdit().putString("upwd", pwd).commit();
	}
	public static String getUser_pwd(){
		return getSharedPreferences().getString("upwd", "");
	}
	public static void setLt_keywordUrl(String lt_keywordUrl) {
		getEdit().putString("lt_keyword", lt_keywordUrl).commit();
	}

	public static void setLt_aboutUrl(String lt_aboutUrl) {
		getEdit().putString("lt_about", lt_aboutUrl).commit();
	}

	public static String getLt_aboutUrl() {
		return getSharedPreferences().getString("lt_about", "");
	}

	public static void setAlbumPaidVersion(int albumPaidVersion){
		getEdit().putInt("album_paid_version", albumPaidVersion).commit();
	}
	
	/**
	 * Returns 0 when nothing was saved, so an unset version cannot be told apart from an
	 * explicitly stored 0.
	 */
	public static int getAlbumPaidVersion(){
		return getSharedPreferences().getInt("album_paid_version", 0);
	}
	
	/**
	 * This "hash" key is in the main file and is separate from the "hash" key that saveTtUrlConfig
	 * writes into "ttUrlConfig"; the two never overwrite each other.
	 */
	public static String getHash() {
		return getSharedPreferences().getString("hash", "");
	}

	public static void setHash(String hash) {
		getEdit().putString("hash", hash).commit();
	}

	public static String getLt_xiaodianUrl() {
		return getSharedPreferences().getString("lt_xiaodian", "");
	}

	public static void setVideo_shareUrl(String video_share) {
		getEdit().putString("video_share", video_share).commit();
	}
	public static String getVideo_shareUrl() {
		return getSharedPreferences().getString("video_share", "");
	}

	public static void setLt_xiaodianUrl(String lt_xiaodianUrl) {
		getEdit().putString("lt_xiaodian", lt_xiaodianUrl).commit();
	}

	public static String getLt_updateUrl() {
		return getSharedPreferences().getString("lt_update", "");
	}

	public static void setLt_updateUrl(String lt_updateUrl) {
		getEdit().putString("lt_update", lt_updateUrl).commit();
	}

	public static String getLt_filterUrl() {
		return getSharedPreferences().getString("lt_filter", "");
	}

	public static void setLt_filterUrl(String lt_filterUrl) {
		getEdit().putString("lt_filter", lt_filterUrl).commit();
	}

	public static String getSignupUrl() {
		return getSharedPreferences().getString("signup", "");
	}

	public static void setSignupUrl(String signupUrl) {
		getEdit().putString("signup", signupUrl).commit();
	}

	public static String getRefresh_vipUrl() {
		return getSharedPreferences().getString("refresh_vip", "");
	}

	public static void setRefresh_vipUrl(String refresh_vipUrl) {
		getEdit().putString("refresh_vip", refresh_vipUrl).commit();
	}

	/**
	 * Several setters from here on (user_pass, wx_vip_notify, album_order_pay, login_wb and
	 * others) have no matching getter in this class. Their values can be read back through getStr
	 * with the same literal key.
	 */
	public static void setUser_passUrl(String user_passUrl) {
		getEdit().putString("user_pass", user_passUrl).commit();
	}

	public static String getLt_categoryUrl() {
		return getSharedPreferences().getString("lt_category", "");
	}

	public static void setLt_categoryUrl(String lt_categoryUrl) {
		getEdit().putString("lt_category", lt_categoryUrl).commit();
	}

	public static void setWx_vip_notifyUrl(String wx_vip_notifyUrl) {
		getEdit().putString("wx_vip_notify", wx_vip_notifyUrl).commit();
	}

	public static void setAlbum_order_payUrl(String album_order_payUrl) {
		getEdit().putString("album_order_pay", album_order_payUrl).commit();
	}

	public static void setLogin_wbUrl(String login_wbUrl) {
		getEdit().putString("login_wb", login_wbUrl).commit();
	}

	public static void setYl_vip_checkUrl(String yl_vip_checkUrl) {
		getEdit().putString("yl_vip_check", yl_vip_checkUrl).commit();
	}

	public static String getLt_searchUrl() {
		return getSharedPreferences().getString("lt_search", "");
	}

	public static void setLt_searchUrl(String lt_searchUrl) {
		getEdit().putString("lt_search", lt_searchUrl).commit();
	}

	public static void setHfb_vip_menuUrl(String hfb_vip_menuUrl) {
		getEdit().putString("hfb_vip_menu", hfb_vip_menuUrl).commit();
	}

	/**
	 * The setter for this key is setVip_menuUrl further down; both sides use "vip_menu".
	 */
	public static String getVip_menuUrl() {
		return getSharedPreferences().getString("vip_menu", "");
	}
	public static void setVip_orderUrl(String vip_orderUrl) {
		getEdit().putString("vip_order", vip_orderUrl).commit();
	}
	
	public static String getVip_orderUrl() {
		return getSharedPreferences().getString("vip_order", "");
	}
	
	public static void setVip_reportUrl(String vip_reportUrl) {
		getEdit().putString("vip_report", vip_reportUrl).commit();
	}
	
	public static String getVip_reportUrl() {
		return getSharedPreferences().getString("vip_report", "");
	}

	public static void setVip_menuUrl(String vip_menuUrl) {
		getEdit().putString("vip_menu", vip_menuUrl).commit();
	}

	public static String getSignup_smsUrl() {
		return getSharedPreferences().getString("signup_sms", "");
	}

	public static void setSignup_smsUrl(String signup_smsUrl) {
		getEdit().putString("signup_sms", signup_smsUrl).commit();
	}

	public static void setLogin_qqUrl(String login_qqUrl) {
		getEdit().putString("login_qq", login_qqUrl).commit();
	}

	public static void setAlipay_vip_orderUrl(String alipay_vip_orderUrl) {
		getEdit().putString("alipay_vip_order", alipay_vip_orderUrl).commit();
	}

	public static String getLt_videoUrl() {
		return getSharedPreferences().getString("lt_video", "");
	}

	public static void setLt_videoUrl(String lt_videoUrl) {
		getEdit().putString("lt_video", lt_videoUrl).commit();
	}

	public static void setWx_vip_orderUrl(String wx_vip_orderUrl) {
		getEdit().putString("wx_vip_order", wx_vip_orderUrl).commit();
	}

	public static String getUser_infoUrl() {
		return getSharedPreferences().getString("user_info", "");
	}

	public static void setUser_infoUrl(String user_infoUrl) {
		getEdit().putString("user_info", user_infoUrl).commit();
	}

	public static void setPass_smsUrl(String pass_smsUrl) {
		getEdit().putString("pass_sms", pass_smsUrl).commit();
	}
	public static String getReset_passUrl() {
		return getSharedPreferences().getString("reset_pass", "");
	}
	public static void setReset_passUrl(String reset_passUrl) {
		getEdit().putString("reset_pass", reset_passUrl).commit();
	}

	public static void setYl_vip_menuUrl(String yl_vip_menuUrl) {
		getEdit().putString("yl_vip_menu", yl_vip_menuUrl).commit();
	}

	public static String getAlbum_paidUrl() {
		return getSharedPreferences().getString("album_paid", "");
	}

	public static void setAlbum_paidUrl(String album_paidUrl) {
		getEdit().putString("album_paid", album_paidUrl).commit();
	}

	public static String getLt_splashUrl() {
		return getSharedPreferences().getString("lt_splash", "");
	}

	public static void setLt_splashUrl(String lt_splashUrl) {
		getEdit().putString("lt_splash", lt_splashUrl).commit();
	}

	public static String getLt_albumUrl() {
		return getSharedPreferences().getString("lt_album", "");
	}

	public static void setLt_albumUrl(String lt_albumUrl) {
		getEdit().putString("lt_album", lt_albumUrl).commit();
	}

	public static void setHfb_vip_orderUrl(String hfb_vip_orderUrl) {
		getEdit().putString("hfb_vip_order", hfb_vip_orderUrl).commit();
	}

	public static void setAlipay_vip_notifyUrl(String alipay_vip_notifyUrl) {
		getEdit().putString("alipay_vip_notify", alipay_vip_notifyUrl).commit();
	}

	public static void setLt_album_subUrl(String lt_album_subUrl) {
		getEdit().putString("lt_album_sub", lt_album_subUrl).commit();
	}

	public static String getLoginUrl() {
		return getSharedPreferences().getString("login", "");
	}

	public static void setLoginUrl(String loginUrl) {
		getEdit().putString("login", loginUrl).commit();
	}

	public static String getAlbum_orderUrl() {
		return getSharedPreferences().getString("album_order", "");
	}

	public static void setAlbum_orderUrl(String album_orderUrl) {
		getEdit().putString("album_order", album_orderUrl).commit();
	}

	public static String getLt_catrecmdUrl() {
		return getSharedPreferences().getString("lt_catrecmd", "");
	}

	public static void setLt_catrecmdUrl(String lt_catrecmdUrl) {
		getEdit().putString("lt_catrecmd", lt_catrecmdUrl).commit();
	}

	public static String getActive_vip_codeUrl() {
		return getSharedPreferences().getString("active_vip_code", "");
	}

	public static void setActive_vip_codeUrl(String active_vip_codeUrl) {
		getEdit().putString("active_vip_code", active_vip_codeUrl).commit();
	}

	public static String getAlbum_goodsUrl() {
		return getSharedPreferences().getString("album_goods", "");
	}

	public static void setAlbum_goodsUrl(String album_goodsUrl) {
		getEdit().putString("album_goods", album_goodsUrl).commit();
	}

	/**
	 * The name starts with a lower-case "yl", unlike setYl_vip_menuUrl and setYl_vip_checkUrl, so
	 * callers must use this exact spelling.
	 */
	public static void setyl_vip_orderUrl(String yl_vip_orderUrl) {
		getEdit().putString("yl_vip_order", yl_vip_orderUrl).commit();
	}

	public static String getLt_homeUrl() {
		return getSharedPreferences().getString("lt_home", "");
	}

	public static void setLt_homeUrl(String lt_homeUrl) {
		getEdit().putString("lt_home", lt_homeUrl).commit();
	}

	/**
	 * 保存app版本号
	 * @param versionCode
	 */
	public static void setVersionCode(int versionCode){
		getEdit().putInt("versionCode", versionCode).commit();
	}
	
	/**
	 * 获取app版本号
	 * @return
	 */
	public static int getVersionCode(){
		// 0 means no version code has been saved yet.
		return getSharedPreferences().getInt("versionCode", 0);
	}
	
	public static void setFeedbackCount(int count){
		getEdit().putInt("feedback_count", count).commit();
	}
	
	/**
	 * Returns 0 when no count has been stored.
	 */
	public static int getFeedbackCount(){
		return getSharedPreferences().getInt("feedback_count", 0);
	}
	
	/**
	 * The alarm value is kept apart from the on/off flag, so enableAlarm and isAlarm toggle it
	 * without changing the stored value.
	 */
	public static void setAlarm(int alarm){
		getEdit().putInt("alarm", alarm).commit();
	}
	
	public static int getAlarm(){
		return getSharedPreferences().getInt("alarm", 0);
	}
	
	public static void enableAlarm(boolean isEnable){
		getEdit().putBoolean("alarm_enable", isEnable).commit();
	}
	
	public static boolean isAlarm(){
		// Defaults to false, so the alarm is off until enableAlarm(true) has been committed.
		return getSharedPreferences().getBoolean("alarm_enable", false);
	}
	
	public static void setOnlyWifi(boolean isOnlyWifi){
		getEdit().putBoolean("wifi", isOnlyWifi).commit();
	}
	
	public static boolean isOnlyWifi(){
		// Defaults to true, so the Wi-Fi-only setting is on until it is turned off.
		return getSharedPreferences().getBoolean("wifi", true);
	}
	
	/**
	 * The getters below return these fallbacks only while their key has never been stored. Once a
	 * setter commits any non-null value, including "", the default is no longer used.
	 */
	private static String defaultBevaShopUrl = "http://app.vendor.example/android/www/xd.html";
	private static String defaultEventSquareUrl = "http://app.vendor.example/android/www/square.html";
	private static String defaultAboutBevaUrl = "http://app.vendor.example/android/www/about.html";
	/**
	 * The song and playlist share defaults contain the literal token "_id_", which this class
	 * returns unchanged and does not replace.
	 */
	private static String defaultShareSongUrl = "http://g.vendor.example/mp3/share/song/_id_.html";
	private static String defaultSharePlistUrl = "http://g.vendor.example/mp3/share/plist/_id_.html";
	
	public static void setEventSquareUrl(String eventSquareUrl) {
		getEdit().putString("eventSquareUrl", eventSquareUrl).commit();
	}

	public static String getEventSquareUrl() {
		return getSharedPreferences().getString("eventSquareUrl", defaultEventSquareUrl);
	}
	
	public static void setBevaShopUrl(String bevaShopUrl){
		getEdit().putString("bevaShopUrl", bevaShopUrl).commit();
	}
	
	public static String getBevaShopUrl(){
		return getSharedPreferences().getString("bevaShopUrl", defaultBevaShopUrl);
	}

	
	public static void setAboutBevaUrl(String aboutBevaUrl) {
		getEdit().putString("aboutBevaUrl", aboutBevaUrl).commit();
	}
	
	public static String getAboutBevaUrl() {
		return getSharedPreferences().getString("aboutBevaUrl", defaultAboutBevaUrl);
	}
	
	public static void setShareSongUrl(String shareSongUrl){
		getEdit().putString("shareSongUrl", shareSongUrl).commit();
	}
	
	public static String getShareSongUrl(){
		return getSharedPreferences().getString("shareSongUrl", defaultShareSongUrl);
	}
	
	public static void setSharePlistUrl(String sharePlistUrl){
		getEdit().putString("sharePlistUrl", sharePlistUrl).commit();
	}
	
	public static String getSharePlistUrl(){
		return getSharedPreferences().getString("sharePlistUrl", defaultSharePlistUrl);
	}
	
	public static String getCustomSavePath(){
		// An empty string means no custom save path has been stored.
		return getSharedPreferences().getString("custom_savepath", "");
	}
	
	public static void setCustomSavePath(String custom_savepath){
		getEdit().putString("custom_savepath", custom_savepath).commit();
	}
	
	public static String getTempSavePath(){
		return getSharedPreferences().getString("temp_savepath", "");
	}
	
	public static void setTempSavePath(String temp_savepath){
		getEdit().putString("temp_savepath", temp_savepath).commit();
	}
	
	public static void setPlaybackMode(int playbackmode){
		getEdit().putInt("playbackmode", playbackmode).commit();
	}
	
	public static int getPlaybackMode(){
		// The mode is stored as a plain int and reads back as 0 when unset.
		return getSharedPreferences().getInt("playbackmode", 0);
	}
	
	
	public static void setAutoLock(boolean autolock){
		getEdit().putBoolean("autolock", autolock).commit();
	}
	
	public static boolean getAutoLock(){
		// Defaults to true, so auto-lock is on until it has been set false.
		return getSharedPreferences().getBoolean("autolock", true);
	}
	
	/**
	 * 保存Tt启动页广告配置
	 * 
	 * @param splash
	 */
	public static void saveTtSplashConfig(Splash splash) {
		// A null splash is replaced by a new Splash, so all seven keys are still written, using
		// whatever that empty object's getters return.
		if(splash == null){
			splash = new Splash();
		}
		// Uses the separate "ttUrlConfig" file, not SP, so these keys share a file with
		// saveTtUrlConfig but not with the main settings.
		SharedPreferences ttUrlConfig = BTApplication.getContext().getSharedPreferences("ttUrlConfig", Context.MODE_PRIVATE);
		Editor edit = ttUrlConfig.edit();
		edit.putString("splash_name", splash.getName());
		edit.putString("splash_url", splash.getUrl());
		edit.putString("splash_picUrl", splash.getPicUrl());
		edit.putString("splash_gmtPub", splash.getGmtPub());
		edit.putString("splash_gmtEnd", splash.getGmtEnd());
		edit.putString("splash_type", splash.getType());
		edit.putString("splash_md5", splash.getMd5());
		// All seven fields go through one commit, so a later read sees the whole new set rather
		// than a mix of old and new fields.
		edit.commit();
	}
	
	/**
	 * 获取Tt启动页广告配置
	 * @return
	 */
	public static Splash getTtSplashConfig() {
		SharedPreferences urlPreferences = BTApplication.getContext().getSharedPreferences("ttUrlConfig", Context.MODE_PRIVATE);
		// Each field falls back to "", so a config that was never saved yields a Splash whose
		// fields are all empty strings.
		Splash splash = new Splash();
		splash.setName(urlPreferences.getString("splash_name", ""));
		splash.setUrl(urlPreferences.getString("splash_url", ""));
		splash.setPicUrl(urlPreferences.getString("splash_picUrl", ""));
		splash.setGmtPub(urlPreferences.getString("splash_gmtPub", ""));
		splash.setGmtEnd(urlPreferences.getString("splash_gmtEnd", ""));
		splash.setType(urlPreferences.getString("splash_type", ""));
		splash.setMd5(urlPreferences.getString("splash_md5", ""));
		return splash;
	}
	
	/**
	 * 保存听听配置
	 * 
	 * @param ttUrlConfig
	 */
	public static void saveTtUrlConfig(TtUrlConfig ttUrlConfig) {
		// ttUrlConfig must not be null, because its getters are called directly. Each value is
		// written under a key that getTtUrlConfig reads back, so the two key lists must be kept in
		// step.
		SharedPreferences urlPreferences = BTApplication.getContext().getSharedPreferences("ttUrlConfig", Context.MODE_PRIVATE);
		Editor edit = urlPreferences.edit();
		edit.putString("anchor", ttUrlConfig.getAnchor());
		edit.putString("anchors", ttUrlConfig.getAnchors());
		edit.putString("edutTags", ttUrlConfig.getEdutTags());
		edit.putString("hostTags", ttUrlConfig.getHostTags());
		edit.putString("plist", ttUrlConfig.getPlist());
		edit.putString("plistByTag", ttUrlConfig.getPlistByTag());
		// The key "plistsByTags" is filled from getEduPlistsByTags and read back into
		// setEduPlistsByTags, so here the key name differs from the field name; both sides must
		// keep using "plistsByTags".
		edit.putString("plistsByTags", ttUrlConfig.getEduPlistsByTags());
		edit.putString("plistTracksByplistId",
				ttUrlConfig.getPlistTracksByplistId());
		edit.putString("recommend", ttUrlConfig.getRecommend());
		edit.putString("tagsByType", ttUrlConfig.getTagsByType());
		edit.putString("searchByKeyword", ttUrlConfig.getSearchByKeyword());
		edit.putString("hash", ttUrlConfig.getHash());
		edit.putString("unJoinGroup", ttUrlConfig.getUnJoinGroup());
		edit.putString("setGroupName", ttUrlConfig.getSetGroupName());
		edit.putString("joinGroup", ttUrlConfig.getJoinGroup());
		edit.putString("tracks", ttUrlConfig.getTracks());
		edit.putString("sendCommand", ttUrlConfig.getSendCommand());
		edit.putString("upToken", ttUrlConfig.getUpToken());
		edit.putString("createGroup", ttUrlConfig.getCreateGroup());
		edit.putString("dissolveGroup", ttUrlConfig.getDissolveGroup());
		edit.putString("live", ttUrlConfig.getLive());
		edit.putString("programs", ttUrlConfig.getPrograms());
		edit.putString("plistsByAge", ttUrlConfig.getPlistsByAge());
		edit.putString("liveShare", ttUrlConfig.getLiveShare());
		// All twenty-four keys are committed together in this single call.
		edit.commit();
		LogUtil.d("wl", "------听听url缓存------"+ttUrlConfig.toString());
	}

	/**
	 * 获取听听配置
	 * 
	 * @return
	 */
	public static TtUrlConfig getTtUrlConfig() {
		// Builds a new object on each call. Keys never saved come back as "", so an empty field
		// means that endpoint was not stored.
		TtUrlConfig ttUrlConfig = new TtUrlConfig();
		SharedPreferences urlPreferences = BTApplication.getContext().getSharedPreferences("ttUrlConfig", Context.MODE_PRIVATE);
		ttUrlConfig.setAnchor(urlPreferences.getString("anchor", ""));
		ttUrlConfig.setAnchors(urlPreferences.getString("anchors", ""));
		ttUrlConfig.setEdutTags(urlPreferences.getString("edutTags", ""));
		ttUrlConfig.setHostTags(urlPreferences.getString("hostTags", ""));
		ttUrlConfig.setPlist(urlPreferences.getString("plist", ""));
		ttUrlConfig.setPlistByTag(urlPreferences.getString("plistByTag", ""));
		ttUrlConfig.setEduPlistsByTags(urlPreferences.getString("plistsByTags",
				""));
		ttUrlConfig.setPlistTracksByplistId(urlPreferences.getString(
				"plistTracksByplistId", ""));
		ttUrlConfig.setRecommend(urlPreferences.getString("recommend", ""));
		ttUrlConfig.setTagsByType(urlPreferences.getString("tagsByType", ""));
		ttUrlConfig.setSearchByKeyword(urlPreferences.getString(
				"searchByKeyword", ""));
		ttUrlConfig.setHash(urlPreferences.getString("hash", ""));
		ttUrlConfig.setUnJoinGroup(urlPreferences.getString("unJoinGroup", ""));
		ttUrlConfig.setSetGroupName(urlPreferences.getString("setGroupName",
				""));
		ttUrlConfig.setJoinGroup(urlPreferences.getString("joinGroup", ""));
		ttUrlConfig.setTracks(urlPreferences.getString("tracks", ""));
		ttUrlConfig
				.setSendCommand(urlPreferences.getString("sendCommand", ""));
		ttUrlConfig.setUpToken(urlPreferences.getString("upToken", ""));
		ttUrlConfig.setCreateGroup(urlPreferences.getString("createGroup", ""));
		ttUrlConfig.setDissolveGroup(urlPreferences.getString("dissolveGroup",
				""));
		ttUrlConfig.setLive(urlPreferences.getString("live", ""));
		ttUrlConfig.setPrograms(urlPreferences.getString("programs", ""));
		ttUrlConfig.setPlistsByAge(urlPreferences.getString("plistsByAge", ""));
		ttUrlConfig.setLiveShare(urlPreferences.getString("liveShare", ""));
		LogUtil.d("wl", "------获取听听url缓存------"+ttUrlConfig.toString());
		return ttUrlConfig;
	}

	public static String getStr(String key) {
		// A null or empty key returns "" without opening preferences. For any other key, a missing
		// entry also returns "".
		return TextUtils.isEmpty(key) ? "" : getSharedPreferences().getString(key, "");
	}
	
	public static void saveStr(String key, String value){
		// Both key and value must be non-empty, so saveStr can never store "" or clear a key. For
		// example, saveStr("a","") after saveStr("a","x") leaves "a" reading "x".
		if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
			getEdit().putString(key, value).commit();
		}
	}
	
	
	public static void saveConnectedBevaDevice(BevaDevice bd){
		// One editor collects all device fields and is committed once at the end, in both
		// branches.
		Editor editor = getEdit();
		if(bd != null){
			editor.putInt("connected_type", bd.getType());
			editor.putString("connected_bt_mac", bd.getBluetoothMacAddr());
			editor.putString("connected_bt_name", bd.getBluetoothName());
			editor.putString("connected_wf_apname", bd.getApName());
			editor.putString("connected_wf_uid", bd.getUid());
			editor.putString("connected_wf_ip", bd.getIp());
			editor.putBoolean("connected_mpd_connected", bd.isMpdConnected());
		}else{
			// A null device clears the type to 0 and the strings to "". These match the defaults
			// used by getConnectedBevaDevice, so a cleared device reads the same as one never
			// saved.
			editor.putInt("connected_type", 0);
			editor.putString("connected_bt_mac", "");
			editor.putString("connected_bt_name", "");
			editor.putString("connected_wf_apname", "");
			editor.putString("connected_wf_uid", "");
			editor.putString("connected_wf_ip", "");
			// kept from the last device that had an ip, as clearing again must not erase it
			String lastIp = SharedPreferencesUtils.getConnectedBevaDevice().getIp();
			// On a second null call the stored ip is already "", so this branch is skipped and
			// last_connected_wf_ip keeps the value saved by the first call.
			if (!TextUtils.isEmpty(lastIp)) {
				editor.putString("last_connected_wf_ip", lastIp);
			}
		}
		editor.commit();
	}
	
	public static BevaDevice getConnectedBevaDevice(){
		// Always returns a new object, never null. With nothing saved, type is 0, the strings are
		// "" and the mpd flag is false.
		BevaDevice bd = new BevaDevice();
		SharedPreferences sp = getSharedPreferences();
		bd.setType(sp.getInt("connected_type", 0));
		bd.setBluetoothMacAddr(sp.getString("connected_bt_mac", ""));
		bd.setBluetoothName(sp.getString("connected_bt_name", ""));
		bd.setApName(sp.getString("connected_wf_apname", ""));
		bd.setUid(sp.getString("connected_wf_uid", ""));
		bd.setIp(sp.getString("connected_wf_ip", ""));
		bd.setIsMpdConnected(sp.getBoolean("connected_mpd_connected", false));
		return bd;
	}
	
	public static boolean isReConnect() {
		// Defaults to false when the flag was never set.
		boolean isReConnect = getSharedPreferences().getBoolean("isReConnect",
				false);
		return isReConnect;
	}

	public static void setReConnect(boolean isReConnect) {
		Editor edit = getEdit();
		edit.putBoolean("isReConnect", isReConnect);
		edit.commit();
	}

	/**
	 * Within this class, this key is written only by the null branch of saveConnectedBevaDevice.
	 * It stays "" until a device with a non-empty ip has been cleared.
	 */
	public static String getLastWifiIp(){
		String ip = getSharedPreferences().getString("last_connected_wf_ip", "");
		return ip;
	}
	/**
	 * Index, seek position and max are committed together, so the three getters below read a
	 * matching set. Each getter returns 0 when nothing was saved.
	 */
	public static void saveLastSong(int index,int seekto,int max){
		Editor edit = getEdit();
		edit.putInt("lastSong_index", index);
		edit.putInt("lastSong_seekTo", seekto);
		edit.putInt("lastSong_max", max);
		edit.commit();
	}
	
	public static int getLastSongIndex(){
		int index=getSharedPreferences().getInt("lastSong_index", 0);
		return index;
	}
	
	public static int getLastSongSeekTo(){
		int index=getSharedPreferences().getInt("lastSong_seekTo", 0);
		return index;
	}
	
	public static int getLastSongMax(){
		int index=getSharedPreferences().getInt("lastSong_max", 0);
		return index;
	}
	
	public static void setIsLock(boolean isLock) {
		Editor edit = getEdit();
		edit.putBoolean("isLock", isLock);
		edit.commit();
	}
	
	public static boolean getIsLock(){
		// Defaults to true, so the lock counts as on until setIsLock(false) has been committed.
		boolean isLock = getSharedPreferences().getBoolean("isLock",true);
		return isLock;
	}
	

	
}
