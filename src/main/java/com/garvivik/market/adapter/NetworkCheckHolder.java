package com.garvivik.market.adapter;

import com.garvivik.market.util.NetworkCheck;

/**
 * Stores the delete dialog's "also delete the source file" choice.
 */
final class NetworkCheckHolder {

	static void save(DeleteTaskClickListener owner, boolean checked) {
		NetworkCheck.setSourceDeleteChecked(owner.owner.itemHost.context, checked);
	}
}
