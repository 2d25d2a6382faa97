package com.garvivik.market.view;

import android.content.Context;

/**
 * ConfirmDialog without a checkbox whose positive button runs a ConfirmAction.
 */
public class MessageDialog extends ConfirmDialog {

	public MessageDialog(Context context) {
		super(context);
	}

	public MessageDialog setOnPositive(final ConfirmAction action) {
		setOnPositive(new ConfirmCallback() {
			@Override
			public void onConfirm(boolean checked) {
				action.onConfirm();
			}
		});
		return this;
	}
}
