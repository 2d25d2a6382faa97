package com.garvivik.market;

import android.content.Context;
import android.content.Intent;

/**
 * App detail: header and the detail, comments and teach tabs.
 */
public class AppDetailActivity extends AppDetailHost implements AppDetailListener {

	public static int actionBarHeight;
	public static int headerOffset;
	public static int scrollY;
	public static int defaultScrollOffset;

	public static void start(Context context, String appId) {
		context.startActivity(new Intent(context, AppDetailActivity.class).putExtra("app_id", appId));
	}

	@Override
	public void onIndexChanged(int index) {
	}
}
