/*
 * This app's newest version on the server, filled by JsonResponseParser from the data key of
 * AppVersionResponse.
 */
package com.garvivik.market.model;

/**
 * The latest version of this app on the server.
 */
public class AppNewVersion {
	private int versionCode;
	private String versionName;
	private String description;
	private long size;
	private String downloadUrl;
	/**
	 * Stays false when the key is missing, since the parser skips absent keys.
	 */
	private boolean forceUpdate;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}

	public long getSize() {
		return size;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
