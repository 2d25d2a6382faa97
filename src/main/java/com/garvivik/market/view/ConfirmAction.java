package com.garvivik.market.view;

/**
 * Positive button of a MessageDialog.
 */
public interface ConfirmAction {
	public void onConfirm();
}
