package com.garvivik.market.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's download and reboot settings, kept in SharedPreferences.
 */
public class NetworkCheck {
	private static final String PREFS = "settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Warn before downloading over mobile data (default on).
	 */
	public static boolean isWarningEnabled(Context context) {
		return prefs(context).getBoolean("mobile_data_warning", true);
	}

	/**
	 * Delete a downloaded APK once its app is installed (default on).
	 */
	public static boolean shouldDeleteApk(Context context) {
		return prefs(context).getBoolean("delete_apk_after_install", true);
	}

	/**
	 * The last choice of "also delete the source file" when deleting a task (default off).
	 */
	public static boolean isSourceDeleteChecked(Context context) {
		return prefs(context).getBoolean("delete_source_file", false);
	}

	public static void setSourceDeleteChecked(Context context, boolean checked) {
		prefs(context).edit().putBoolean("delete_source_file", checked).apply();
	}

	/**
	 * Ask to reboot after a module is switched (default on; off after "do not ask again").
	 */
	public static boolean isPromptEnabled(Context context) {
		return prefs(context).getBoolean("reboot_prompt", true);
	}

	public static void setPromptEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("reboot_prompt", enabled).apply();
	}
}
