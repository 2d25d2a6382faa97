package com.garvivik.market;

import android.content.Context;

/**
 * The updates the user chose to ignore.
 */
public class IgnoredUpdateAppActivity extends AppDetailHost {

	public static void openIgnoredList(Context context) {
	}

	public void updateCount() {
	}

	public void showEmpty() {
	}
}
