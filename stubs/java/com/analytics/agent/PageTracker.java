package com.analytics.agent;

import android.util.Log;

/**
 * Stand-in for the analytics agent: logs the pages the user enters and leaves.
 */
public class PageTracker {

	public static void onPageStart(String page) {
		Log.i("PageTracker", "start " + page);
	}

	public static void onPageEnd(String page) {
		Log.i("PageTracker", "end " + page);
	}
}
