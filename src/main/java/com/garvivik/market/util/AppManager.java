/*
 * Keeps a map of installed non-system packages, keyed by package name, and the preferences file
 * "modules" with one on/off switch per package. The constructor fills the map from PackageManager
 * and registers a receiver. On added or removed broadcasts, the receiver refreshes that one
 * package. On external-storage broadcasts, it reloads everything. Each change updates the map
 * before the registered listeners are told, so they read the new state.
 */
package com.garvivik.market.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The installed user apps by package name, kept current by package broadcasts, and each module's stored switch.
 */
public class AppManager {
	private static AppManager instance;
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * A TreeMap, so iteration runs in package-name order; getInstalledApps hands out this same
	 * map, so callers see later changes.
	 */
	private final Map<String, AppInfo> installedApps = new TreeMap<String, AppInfo>();
	private final List<AppStateListener> listeners = new ArrayList<AppStateListener>();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Apps on external storage come and go all at once, with no package in the data.
			if (intent.getData() == null) {
				loadAll();
				for (AppStateListener listener : listeners) {
					listener.onAppListChanged(AppManager.this);
				}
				return;
			}
			String packageName = intent.getData().getSchemeSpecificPart();
			// Removed first, so a package that can no longer be looked up, or a system package,
			// ends up out of the map, and a replaced one gets a fresh AppInfo.
			installedApps.remove(packageName);
			try {
				put(context.getPackageManager().getPackageInfo(packageName, 0));
			} catch (PackageManager.NameNotFoundException e) {
				// gone: it stays out of the map
			}
			for (AppStateListener listener : listeners) {
				// The listener receives null when the package is gone or is a system app.
				listener.onAppChanged(AppManager.this, packageName, installedApps.get(packageName));
			}
		}
	};

	/** Made anew when x.app() is a new Application (under Robolectric, once a test). */
	public static AppManager getInstance() {
		// Compares by identity, so a different Application object gives a new instance with its
		// own map and receivers.
		if (instance == null || instance.context != x.app()) {
			instance = new AppManager(x.app());
		}
		return instance;
	}

	private AppManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("modules", Context.MODE_PRIVATE);
		loadAll();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The package broadcasts carry a package: data URI, and without this scheme the filter
		// would not match them. The external-storage filter sets no scheme because those
		// broadcasts carry no data.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
		IntentFilter external = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		context.registerReceiver(receiver, external);
	}

	private void loadAll() {
		installedApps.clear();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			put(info);
		}
	}

	private void put(PackageInfo info) {
		// Keeps only packages without FLAG_SYSTEM; updated system apps still carry that flag, so
		// they are left out too.
		if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			installedApps.put(info.packageName, new AppInfo(info));
		}
	}

	public Map<String, AppInfo> getInstalledApps() {
		return installedApps;
	}

	public void registerListener(AppStateListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(AppStateListener listener) {
		listeners.remove(listener);
	}

	public boolean isEnabled(String packageName) {
		// A package that was never switched reads as false.
		return prefs.getBoolean(packageName, false);
	}

	public void setEnabled(String packageName, boolean enabled) {
		prefs.edit().putBoolean(packageName, enabled).apply();
	}

	/** False while switch changes wait for a reboot. */
	public void setApplied(boolean applied) {
		// Written to the same "modules" preferences as the per-package switches.
		prefs.edit().putBoolean("applied", applied).apply();
	}
}
