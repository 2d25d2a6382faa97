/*
 * Copies each scroll offset into the shared AppDetailActivity.scrollY and passes it to the owning
 * AppDetailFragment's callback; with no callback set, the offset is dropped and scrollY is left
 * unchanged.
 */
package com.garvivik.market.fragment;

import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.view.OnIndexChangedListener;

final class PositionListener implements OnIndexChangedListener {

	final AppDetailFragment owner;

	PositionListener(AppDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexChanged(int scrollY) {
		if (owner.callback == null) {
			return;
		}
		AppDetailActivity.scrollY = scrollY;
		owner.callback.onIndexChanged(scrollY);
	}
}
