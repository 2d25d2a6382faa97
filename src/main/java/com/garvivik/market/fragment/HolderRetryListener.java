/*
 * Turns each action event into a call to the owning DownloadButtonHolder's performAction.
 */
package com.garvivik.market.fragment;

import com.garvivik.market.view.OnActionListener;

final class HolderRetryListener implements OnActionListener {

	final DownloadButtonHolder owner;

	HolderRetryListener(DownloadButtonHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.performAction();
	}
}
