/*
 * Plain data holder filled by setters or by the four-argument constructor for a local entry.
 * Identity rests only on id, so equals and hashCode agree and collections treat two instances with
 * the same id as one.
 */
package com.belnomex.bevatingting.bean;

/**
 * 能力 (early-learning ability): ages are in years; iconResId is the local icon the app picks by
 * name. Two abilities are equal when their ids are.
 */
public class Ability {
	private int id;
	private String name;
	private String picUrl;
	private int ageFrom;
	private int ageTo;
	private int iconResId;

	public Ability() {
	}

	/**
	 * Leaves ageFrom and ageTo at 0.
	 */
	public Ability(int iconResId, String name, String picUrl, int id) {
		this.iconResId = iconResId;
		this.name = name;
		this.picUrl = picUrl;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(int ageFrom) {
		this.ageFrom = ageFrom;
	}

	public int getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(int ageTo) {
		this.ageTo = ageTo;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Ability)) {
			return false;
		}
		// Name, picture and ages are ignored: two abilities with id 5 and different names are
		// equal, and a HashSet keeps only the first one added.
		return id == ((Ability) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
