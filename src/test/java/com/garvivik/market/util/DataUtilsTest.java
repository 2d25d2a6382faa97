package com.garvivik.market.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network and package rules that the callbacks and download buttons rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void networkTypeTellsNoneWifiAndMobile() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(NetworkType.TYPE_MOBILE, NetworkUtils.getNetworkType(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetworkType.TYPE_WIFI, NetworkUtils.getNetworkType(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isNetworkAvailable(app));
	}

	@Test
	public void installedPackagesAreSeenAndOpened() {
		AppUtils.openApp(app, "com.example.notes");
		assertNull(shadowOf(app).getNextStartedActivity());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.notes";
		info.versionCode = 12;
		shadowOf(app.getPackageManager()).installPackage(info);
		assertTrue(AppUtils.isVersionInstalled(app, "com.example.notes", 12));
		assertFalse(AppUtils.isVersionInstalled(app, "com.example.notes", 11));
		ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		AppUtils.openApp(app, "com.example.notes");
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
