/*
 * Reports whether the active network is connected and whether it is Wi-Fi or some other kind.
 */
package com.garvivik.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether and how the device is connected.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != NetworkType.TYPE_NONE;
	}

	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is still connecting, counts as no connection.
		if (info == null || !info.isConnected()) {
			return NetworkType.TYPE_NONE;
		}
		// Every connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.TYPE_WIFI : NetworkType.TYPE_MOBILE;
	}
}
