/*
 * Turns each action event into a call to the owning DownloadButtonHolder2's onButtonClick.
 */
package com.garvivik.market.fragment;

import com.garvivik.market.view.OnActionListener;

final class RetryListener2 implements OnActionListener {

	final DownloadButtonHolder2 owner;

	RetryListener2(DownloadButtonHolder2 owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.onButtonClick();
	}
}
