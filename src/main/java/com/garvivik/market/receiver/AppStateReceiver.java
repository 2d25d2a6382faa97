package com.garvivik.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes that a package was installed, replaced or removed, so that the lists redraw on resume.
 */
public class AppStateReceiver extends BroadcastReceiver {

	public static boolean stateChanged;

	@Override
	public void onReceive(Context context, Intent intent) {
		stateChanged = true;
	}
}
