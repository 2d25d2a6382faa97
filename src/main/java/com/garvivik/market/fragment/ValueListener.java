/*
 * Forwards a submitted message and rating to the fragment's postComment, truncating the rating, so
 * 4.5 becomes 4.
 */
package com.garvivik.market.fragment;

import com.garvivik.market.view.OnRatingSubmitListener;

final class ValueListener implements OnRatingSubmitListener {

	final DownloadButtonHolder2 owner;

	ValueListener(DownloadButtonHolder2 owner) {
		this.owner = owner;
	}

	@Override
	public void onSubmit(String message, float value) {
		owner.fragment.postComment(message, (int) value);
	}
}
