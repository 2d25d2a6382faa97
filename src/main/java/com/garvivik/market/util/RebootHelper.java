package com.garvivik.market.util;

/**
 * Bookkeeping after the reboot that applies the module switches.
 */
public class RebootHelper {

	/** The reboot was asked for: the stored switches count as applied (a failure was shown to the user). */
	public static void onRebootAttempted() {
		AppManager.getInstance().setApplied(true);
	}
}
