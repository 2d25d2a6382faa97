/*
 * An app's detail as parsed from the data key of AppDetailResponse. It is Serializable, and so is
 * its DownloadTask, which lets the whole model with its task be put into a Bundle. The rating,
 * commented and downloadTask fields have setters, so they can change after parsing.
 */
package com.garvivik.market.model;

import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.util.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An app's detail page; passed to the detail tabs in a Bundle.
 */
public class AppDetailModel implements Serializable {
	private String packageName;
	private String name;
	private String iconUrl;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private long updateTime;
	private String updateInfo;
	private String description;
	/**
	 * Declared as ArrayList, which is Serializable, and the parser builds an ArrayList, so the
	 * value fits the field directly.
	 */
	private ArrayList<String> screenshots;
	private float rating;
	private int commentCount;
	private int commented;
	private DownloadTask downloadTask;

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Reads the field filled from the JSON key name.
	 */
	public String getAppName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/** The update date as text, e.g. "2024-05-01". */
	public String getUpdateTime() {
		// The raw updateTime is never returned; DisplayUtils formats it again on each call.
		return DisplayUtils.formatDate(updateTime);
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<String> getScreenshots() {
		return screenshots;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/** 2 until this user has commented, then 1: the comments tab offers a rating for any value but 0 and 1. */
	public int getCommented() {
		return commented;
	}

	public void setCommented(int commented) {
		this.commented = commented;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}
}
