package com.garvivik.market.view;

/**
 * Positive button of a ConfirmDialog; checked is the dialog's checkbox state.
 */
public interface ConfirmCallback {
	public void onConfirm(boolean checked);
}
