/*
 * Lets each activity built on it pass package install and removal broadcasts, and
 * DownloadManager's change and removal broadcasts, to the listeners its screens register. Both
 * receivers are registered in onCreate and unregistered in onDestroy, so listeners are called for
 * the whole life of the activity, also while it is in the background. Subclasses call
 * super.onCreate before adding listeners.
 */
package com.garvivik.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garvivik.market.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hands package and download broadcasts to its PackageChangeListeners while it lives.
 */
public abstract class AppDetailHost extends FragmentActivity {
	private final List<PackageChangeListener> listeners = new ArrayList<PackageChangeListener>();

	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Loops over a copy, so a listener may add or remove listeners while it is being told
			// without breaking the loop.
			for (PackageChangeListener listener : new ArrayList<PackageChangeListener>(listeners)) {
				// The package name is the data URI's part after the scheme:
				// package:com.example.app gives com.example.app.
				listener.onPackageChanged(intent.getAction(), intent.getData().getSchemeSpecificPart());
			}
		}
	};

	private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (PackageChangeListener listener : new ArrayList<PackageChangeListener>(listeners)) {
				listener.onDownloadChanged(intent.getStringExtra(DownloadManager.EXTRA_PACKAGE), intent.getAction());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The package broadcasts carry a package: URI, so the filter needs this scheme to match
		// them; the download filter has no scheme because DownloadManager's intents carry no data.
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction(DownloadManager.ACTION_CHANGE);
		downloadFilter.addAction(DownloadManager.ACTION_REMOVE);
		registerReceiver(downloadReceiver, downloadFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	public void addPackageChangeListener(PackageChangeListener listener) {
		listeners.add(listener);
	}

	public void removePackageChangeListener(PackageChangeListener listener) {
		// Removing a listener that is not in the list, such as null when none was added, changes
		// nothing.
		listeners.remove(listener);
	}
}
