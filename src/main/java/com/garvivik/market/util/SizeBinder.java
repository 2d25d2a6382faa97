package com.garvivik.market.util;

import android.widget.TextView;

import org.xutils.x;

import java.io.File;

/**
 * Fills a row's size from the installed APK, read off the main thread.
 */
public class SizeBinder {

	public static void bind(final TextView view, final String packageName, final AppInfo app) {
		view.setTag(packageName);
		view.setText("");
		x.task().run(new Runnable() {
			@Override
			public void run() {
				app.size = new File(app.applicationInfo.sourceDir).length();
				x.task().post(new Runnable() {
					@Override
					public void run() {
						// A recycled row shows another package, or its size was set directly since.
						if (packageName.equals(view.getTag()) && view.length() == 0) {
							view.setText(DisplayUtils.formatSize(app.size));
						}
					}
				});
			}
		});
	}
}
