package com.garvivik.market.util;

import android.content.Context;

/**
 * The ad slot ids of the app lists.
 */
public class AdConfig {

	public static String getNativeAdId(Context context) {
		return "market_native";
	}

	public static String getBannerAdId(Context context) {
		return "market_banner";
	}
}
