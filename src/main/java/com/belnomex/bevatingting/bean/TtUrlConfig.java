/*
 * Holds the endpoint address strings for the server calls, one String field per call: playlists by
 * age, live and programs, group create, join, leave, rename and dissolve, command sending, upload
 * token, hash, tags, albums by tag, tracks by playlist, keyword search, anchors, live sharing and
 * home recommendations. Every field is private with a matching getter and setter and stays null
 * until set. toString prints only half of them.
 */
package com.belnomex.bevatingting.bean;

/** 接口域名 */
public class TtUrlConfig {

	/**
	 * Like tracks, liveShare and the group, command and token fields below, these are left out of
	 * toString.
	 */
	private String plistsByAge;
	private String live;
	private String programs;
	private String dissolveGroup;
	private String createGroup;
	
	private String unJoinGroup;
	
	
	/** 歌曲列表 */
	private String tracks;

	/**设置分组名称*/
	private String setGroupName;
	/**加入群组*/
	private String joinGroup;

	/**
	 * Has accessors but no doc comment; like live, it is absent from toString.
	 */
	private String liveShare;




	/**发送指令*/
	private String sendCommand;
	/**上传token*/
	private String upToken;
	/**
	 * Set only through setHash; no code here computes it.
	 */
	private String hash;
	/** 所有分类标签下的专辑 */
	private String plistByTag;
	/**
	 * The mixed case carries into getPlistTracksByplistId and setPlistTracksByplistId, so keep the
	 * spelling the same across the field and its accessors.
	 */
	private String plistTracksByplistId;

	/** 搜索结果 */
	private String searchByKeyword;

	private String anchor;

	/**
	 * Separate from anchor; toString prints both.
	 */
	private String anchors;

	/** 教育类所有Tag标签 */
	private String edutTags;
	/** 根据类型获取Tag标签 */
	private String tagsByType;


	/** 根据  tag 获取搜索的所有专辑 */
	private String eduPlistsByTags;

	/** 首页推荐里面的专辑内容*/
	private String recommend;

	/**
	 * These accessors come before the hostTags and plist declarations; declaration order inside
	 * the class does not affect them.
	 */
	public String getPlistsByAge() {
		return plistsByAge;
	}

	public void setPlistsByAge(String plistsByAge) {
		this.plistsByAge = plistsByAge;
	}

	/** 获取主播频率列表的tag */

	private String hostTags;/**所有专辑*/
	/**
	 * The trailing doc comment on the previous line documents plist, not hostTags, because a doc
	 * comment attaches to the declaration that follows it.
	 */
	private String plist;

	public String getLiveShare() {
		return liveShare;
	}

	public void setLiveShare(String liveShare) {
		this.liveShare = liveShare;
	}

	public String getLive() {
		return live;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public String getPrograms() {
		return programs;
	}

	public void setPrograms(String programs) {
		this.programs = programs;
	}

	public String getDissolveGroup() {
		return dissolveGroup;
	}

	public void setDissolveGroup(String dissolveGroup) {
		this.dissolveGroup = dissolveGroup;
	}

	public String getCreateGroup() {
		return createGroup;
	}

	public void setCreateGroup(String createGroup) {
		this.createGroup = createGroup;
	}

	public String getUnJoinGroup() {
		return unJoinGroup;
	}

	public void setUnJoinGroup(String unJoinGroup) {
		this.unJoinGroup = unJoinGroup;
	}

	/**
	 * The doubled "set" in setSetGroupName comes from the field name setGroupName.
	 */
	public String getSetGroupName() {
		return setGroupName;
	}

	public void setSetGroupName(String setGroupName) {
		this.setGroupName = setGroupName;
	}

	public String getJoinGroup() {
		return joinGroup;
	}

	public void setJoinGroup(String joinGroup) {
		this.joinGroup = joinGroup;
	}

	public String getTracks() {
		return tracks;
	}

	public void setTracks(String tracks) {
		this.tracks = tracks;
	}

	public String getSendCommand() {
		return sendCommand;
	}

	public void setSendCommand(String sendCommand) {
		this.sendCommand = sendCommand;
	}



	public String getUpToken() {
		return upToken;
	}

	public void setUpToken(String upToken) {
		this.upToken = upToken;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getPlistByTag() {
		return plistByTag;
	}

	public void setPlistByTag(String plistByTag) {
		this.plistByTag = plistByTag;
	}

	public String getPlistTracksByplistId() {
		return plistTracksByplistId;
	}

	public void setPlistTracksByplistId(String plistTracksByplistId) {
		this.plistTracksByplistId = plistTracksByplistId;
	}

	public String getSearchByKeyword() {
		return searchByKeyword;
	}

	public void setSearchByKeyword(String searchByKeyword) {
		this.searchByKeyword = searchByKeyword;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getAnchors() {
		return anchors;
	}

	public void setAnchors(String anchors) {
		this.anchors = anchors;
	}

	/**
	 * The edutTags spelling is shared by the field and both accessors; a rename must change all
	 * three together.
	 */
	public String getEdutTags() {
		return edutTags;
	}

	public void setEdutTags(String edutTags) {
		this.edutTags = edutTags;
	}

	public String getTagsByType() {
		return tagsByType;
	}

	public void setTagsByType(String tagsByType) {
		this.tagsByType = tagsByType;
	}

	public String getEduPlistsByTags() {
		return eduPlistsByTags;
	}

	public void setEduPlistsByTags(String eduPlistsByTags) {
		this.eduPlistsByTags = eduPlistsByTags;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getHostTags() {
		return hostTags;
	}

	public void setHostTags(String hostTags) {
		this.hostTags = hostTags;
	}

	public String getPlist() {
		return plist;
	}

	public void setPlist(String plist) {
		this.plist = plist;
	}


	/**
	 * Prints 12 of the 24 fields; plistsByAge, live, programs, tracks, liveShare, sendCommand,
	 * upToken and every group address are left out, so a log of it never shows them. An unset
	 * field still prints, with null inside the quotes, for example plistByTag='null'.
	 */
	@Override
	public String toString() {
		return "TtUrlConfig{" +
				"plistByTag='" + plistByTag + '\'' +
				", plistTracksByplistId='" + plistTracksByplistId + '\'' +
				", searchByKeyword='" + searchByKeyword + '\'' +
				", anchor='" + anchor + '\'' +
				", anchors='" + anchors + '\'' +
				", edutTags='" + edutTags + '\'' +
				", tagsByType='" + tagsByType + '\'' +
				", eduPlistsByTags='" + eduPlistsByTags + '\'' +
				", recommend='" + recommend + '\'' +
				", hostTags='" + hostTags + '\'' +
				", plist='" + plist + '\'' +
				", hash='" + hash + '\'' +
				'}';
	}
}
