/*
 * A one-method callback that RatingDialog calls after its cancel button dismisses it.
 */
package com.garvivik.market.view;

public interface OnCancelListener {
	public void onCancel();
}
