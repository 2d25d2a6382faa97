/*
 * One comment as JsonResponseParser fills it from the keys rating, content, versionCode,
 * versionName, badge and time. The setters let the same object be filled by hand.
 */
package com.garvivik.market.model;

/**
 * One user comment on an app.
 */
public class AppCommentModel {
	/**
	 * A float, so the parser keeps a fractional JSON rating such as 4.5 as it is.
	 */
	private float rating;
	private String content;
	private int versionCode;
	private String versionName;
	private int badge;
	private long time;

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/** 0 no badge, 1 the first badge icon, other values the second. */
	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
