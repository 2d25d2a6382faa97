/*
 * Converts density-independent sizes to pixels and reads screen measures from the context's
 * display metrics. It also turns byte counts, speeds and times into short text. formatSize picks
 * B, KB, MB or GB by the 1024 thresholds, and formatSpeed reuses it.
 */
package com.garvivik.market.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen measures and the text forms of sizes, speeds and dates.
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** {width, height} in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An id of 0 means the platform resource was not found, so the height is reported as 0.
		return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
	}

	/** e.g. 512B, 20.50KB, 1.20MB, 1.00GB. */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			// 1536 bytes lands here as 1536 / 1024 = 1.50KB; Locale.US keeps the decimal point a
			// dot.
			return formatKb(bytes);
		} else if (bytes < 1024 * 1024 * 1024) {
			return formatMb(bytes);
		}
		return String.format(Locale.US, "%.2fGB", bytes / 1024f / 1024f / 1024f);
	}

	public static String formatKb(long bytes) {
		return String.format(Locale.US, "%.2fKB", bytes / 1024f);
	}

	public static String formatMb(long bytes) {
		return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
	}

	/** bytesPerSecond as e.g. 20.50KB/s. */
	public static String formatSpeed(long bytesPerSecond) {
		return formatSize(bytesPerSecond) + "/s";
	}

	/** millis as yyyy-MM-dd. */
	public static String formatDate(long millis) {
		// A new formatter is made on each call and uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}
}
