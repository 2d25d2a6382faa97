/*
 * Writes messages to Android's log at info or debug level, under one shared tag or one the caller
 * gives.
 */
package com.garvivik.market.util;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {
	private static final String TAG = "market";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
