/*
 * Holds one app download as a row of the download_task table, which xUtils maps through the @Table
 * and @Column annotations. The state is kept as the enum constant's name in stateName, and
 * getState and setState convert it, so the column holds text such as "BEGIN". Only annotated
 * fields are stored, so the two refresh fields last only as long as the object.
 */
package com.garvivik.market.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One app download: what to fetch, where to save it and how far it got; a row of the download table.
 */
@Table(name = "download_task")
public class DownloadTask implements Serializable {
	/**
	 * Row key filled by the database because autoGen is set; a new object holds 0 until it is
	 * saved.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	long id;
	@Column(name = "package_name")
	private String packageName;
	@Column(name = "version_code")
	private int versionCode;
	@Column(name = "version_name")
	private String versionName;
	@Column(name = "label")
	private String label;
	@Column(name = "download_url")
	private String downloadUrl;
	@Column(name = "file_path")
	private String filePath;
	@Column(name = "icon_url")
	private String iconUrl;
	@Column(name = "source")
	private String source;
	/** Stored by name; named so that xUtils reads the field, not getState. */
	@Column(name = "state")
	private String stateName = DownloadState.BEGIN.name();
	@Column(name = "progress")
	private int progress;
	@Column(name = "file_length")
	private long fileLength;
	@Column(name = "auto_resume")
	private boolean autoResume;
	@Column(name = "auto_rename")
	private boolean autoRename;
	@Column(name = "auto_install")
	private boolean autoInstall;
	@Column(name = "self_update")
	private boolean selfUpdate;
	/**
	 * Set from the clock when the object is built.
	 */
	@Column(name = "create_time")
	long createTime = System.currentTimeMillis();
	/**
	 * Not a column, so it is not written to the table.
	 */
	private long lastRefreshTime;
	private long lastDownloadedSize;

	/**
	 * Turns the stored name back into a constant; a stored text that names no constant makes
	 * valueOf throw IllegalArgumentException.
	 */
	public DownloadState getState() {
		return DownloadState.valueOf(stateName);
	}

	/**
	 * The state must not be null, since its name is read at once.
	 */
	public void setState(DownloadState state) {
		stateName = state.name();
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/** Percent done, 0 to 100. */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	/** When set, the package installer opens as soon as the file is complete. */
	public boolean isAutoInstall() {
		return autoInstall;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	/** Set on the download of this app's own new version. */
	public void setSelfUpdate(boolean selfUpdate) {
		this.selfUpdate = selfUpdate;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public long getLastDownloadedSize() {
		return lastDownloadedSize;
	}

	public void setLastDownloadedSize(long lastDownloadedSize) {
		this.lastDownloadedSize = lastDownloadedSize;
	}
}
