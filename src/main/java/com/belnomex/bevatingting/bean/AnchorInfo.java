package com.belnomex.bevatingting.bean;

import com.belnomex.bevatingting.media.Album;

import java.util.List;

/**
 * 主播: the anchor and, in the anchor detail answer, its albums.
 */
public class AnchorInfo {
	private int id;
	private String name;
	private String picUrl;
	private String description;
	private List<Album> plists;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

	public List<Album> getPlists() {
		return plists;
	}
}
