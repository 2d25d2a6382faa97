package com.garvivik.market.util;

/**
 * Told by AppManager, on the main thread, when installed apps come and go.
 */
public interface AppStateListener {

	/** One package was added, replaced or removed; app is null once it is gone. */
	void onAppChanged(AppManager manager, String packageName, AppInfo app);

	/** The whole list was read again. */
	void onAppListChanged(AppManager manager);
}
