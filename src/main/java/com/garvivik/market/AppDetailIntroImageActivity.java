package com.garvivik.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The screenshots full size, opened at one of them.
 */
public class AppDetailIntroImageActivity extends Activity {

	public static void start(Context context, ArrayList<String> screenshots, int position) {
		context.startActivity(new Intent(context, AppDetailIntroImageActivity.class)
				.putStringArrayListExtra("screenshots", screenshots).putExtra("position", position));
	}
}
