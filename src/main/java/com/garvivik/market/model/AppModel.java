/*
 * One row of an app list. For app rows, JsonResponseParser fills the private fields from JSON keys
 * of the same names. For ad rows, the caller sets type and one of the two public ad fields, and
 * the app fields stay null or 0. The download task is attached through setDownloadTask.
 */
package com.garvivik.market.model;

import com.garvivik.market.download.DownloadTask;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One row of an app list: an app from the server (type 0), an image ad (type 1) or an express ad (type 2).
 */
public class AppModel {
	/** 0 app, 1 image ad (nativeAd), 2 express ad (expressAdView). */
	public int type;
	public NativeDataRef nativeAd;
	public NativeExpressADView expressAdView;

	private String appId;
	private String packageName;
	private String title;
	private String name;
	private String label;
	private int versionCode;
	private String versionName;
	private long size;
	private long downloadCount;
	private long updateTime;
	private String iconUrl;
	private String downloadUrl;
	private String updateInfo;
	private DownloadTask downloadTask;

	public String getAppId() {
		return appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public long getSize() {
		return size;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Returns the field filled from the downloadUrl key.
	 */
	public String getUrl() {
		return downloadUrl;
	}

	/**
	 * Returns the field filled from the updateInfo key.
	 */
	public String getNewFeatures() {
		return updateInfo;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	/**
	 * AppActions.downloadAll reads the state of this task for every app it is given, so each of
	 * those apps needs a task set here first.
	 */
	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}
}
