package com.garvivik.market.view;

/**
 * Negative button of a ConfirmDialog; isChecked is the dialog's checkbox state.
 */
public interface CancelCallback {
	public void onSwitchChanged(boolean isChecked);
}
