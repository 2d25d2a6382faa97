package com.garvivik.market;

/**
 * Told of apps installed or removed and of download tasks that changed or were removed.
 */
public interface PackageChangeListener {

	/**
	 * action is Intent.ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REMOVED.
	 */
	public void onPackageChanged(String action, String packageName);

	/**
	 * action is DownloadManager.ACTION_CHANGE or ACTION_REMOVE.
	 */
	public void onDownloadChanged(String packageName, String action);
}
