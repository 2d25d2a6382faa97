/*
 * Copies each scroll offset into the shared AppDetailActivity.scrollY and passes it to the owning
 * AppTeachFragment's listener; with no listener set, the offset is dropped and scrollY is left
 * unchanged.
 */
package com.garvivik.market.fragment;

import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.view.OnIndexChangedListener;

final class OffsetListener implements OnIndexChangedListener {

	final AppTeachFragment owner;

	OffsetListener(AppTeachFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexChanged(int scrollY) {
		if (owner.listener == null) {
			return;
		}
		AppDetailActivity.scrollY = scrollY;
		owner.listener.onIndexChanged(scrollY);
	}
}
