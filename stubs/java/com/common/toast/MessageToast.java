package com.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the toast library: a plain android.widget.Toast.
 */
public class MessageToast {

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
