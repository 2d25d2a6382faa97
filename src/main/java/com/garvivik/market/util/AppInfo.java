package com.garvivik.market.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import org.xutils.x;

/**
 * One installed package as the installed page shows it.
 */
public class AppInfo {
	public String packageName;
	/** The version name, shown under the title. */
	public String label;
	/** The APK size in bytes; 0 until SizeBinder has read it. */
	public long size;
	final ApplicationInfo applicationInfo;

	AppInfo(PackageInfo info) {
		packageName = info.packageName;
		label = info.versionName;
		applicationInfo = info.applicationInfo;
	}

	public CharSequence getTitle() {
		return applicationInfo.loadLabel(x.app().getPackageManager());
	}

	public Drawable getIcon() {
		return applicationInfo.loadIcon(x.app().getPackageManager());
	}
}
