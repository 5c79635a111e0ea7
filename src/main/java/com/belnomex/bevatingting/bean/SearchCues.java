/*
 * Holds the data behind search hints: categories with icon url, name, id and a local icon resource
 * id, and hot tags with a name and tag id.
 */
package com.belnomex.bevatingting.bean;

import java.util.List;

public class SearchCues {
	private List<Category> categorys;
	private List<HotTag> hotTags;

	/**
	 * Named getHotTag and setHotTag in the singular while the field is hotTags; the setter's
	 * keywords parameter is what fills hotTags.
	 */
	public List<HotTag> getHotTag() {
		return hotTags;
	}

	public void setHotTag(List<HotTag> keywords) {
		this.hotTags = keywords;
	}

	public List<Category> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<Category> categorys) {
		this.categorys = categorys;
	}

	/**
	 * Like HotTag, an inner class, so creating one needs a SearchCues instance.
	 */
	public class Category {
		public String iconUrl;
		public String name;
		public int id;
		public int iconResId;

		public Category(String iconUrl, String name, int id, int iconResId) {
			this.iconUrl = iconUrl;
			this.name = name;
			this.id = id;
			this.iconResId = iconResId;
		}
	}

	public class HotTag {
		public String name;
		public int tagId;
		

		public HotTag(String name, int tagId) {
			this.name = name;
			this.tagId = tagId;
		}
	}
}
