/*
 * Builds a dialog from the view_confirm_dialog layout and sets its texts through chainable
 * setters. Both buttons report to this class's single onClick, which tells them apart by identity.
 * Each button closes the dialog and then passes the checkbox state to its own callback. The
 * positive button uses ConfirmCallback and the negative button uses CancelCallback, and either
 * callback may be absent.
 */
package com.garvivik.market.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvivik.market.R;

/**
 * Dialog with a title, a message, an optional checkbox and two buttons; both callbacks get the
 * checkbox state.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final TextView titleText;
	private final TextView messageText;
	private final CheckBox checkBox;
	private final Button negativeButton;
	private final Button positiveButton;
	private ConfirmCallback positiveCallback;
	private CancelCallback negativeCallback;

	public ConfirmDialog(Context context) {
		super(context);
		// The title bar must be turned off before setContentView, or the platform rejects the
		// window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_confirm_dialog);
		titleText = (TextView) findViewById(R.id.confirm_title);
		messageText = (TextView) findViewById(R.id.confirm_message);
		checkBox = (CheckBox) findViewById(R.id.confirm_checkbox);
		negativeButton = (Button) findViewById(R.id.confirm_negative);
		positiveButton = (Button) findViewById(R.id.confirm_positive);
		// Both listeners are this dialog, so a new button needs its own branch in onClick or its
		// taps do nothing.
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
	}

	public ConfirmDialog setTitle(String title) {
		titleText.setText(title);
		return this;
	}

	public ConfirmDialog setMessage(String message) {
		messageText.setText(message);
		return this;
	}

	/**
	 * The checkbox shows only once it has a text.
	 */
	public ConfirmDialog setCheckBoxText(String text) {
		checkBox.setText(text);
		checkBox.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Unlike the other setters this returns nothing, so it cannot sit in a chain; it sets the
	 * initial tick before the dialog is shown.
	 */
	public void setCheckBoxChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public ConfirmDialog setNegativeText(String text) {
		negativeButton.setText(text);
		return this;
	}

	public ConfirmDialog setPositiveText(String text) {
		positiveButton.setText(text);
		return this;
	}

	public ConfirmDialog setOnPositive(ConfirmCallback callback) {
		positiveCallback = callback;
		return this;
	}

	public ConfirmDialog setOnNegative(CancelCallback callback) {
		negativeCallback = callback;
		return this;
	}

	/**
	 * Either button closes the dialog, then calls its callback, if any, with the checkbox state.
	 */
	@Override
	public void onClick(View v) {
		// The dialog is already closed when a callback runs, so a callback that opens another
		// dialog is not stacked on this one.
		dismiss();
		if (v == positiveButton && positiveCallback != null) {
			// The checkbox keeps its state after dismiss, so reading it here still gives the
			// user's choice.
			positiveCallback.onConfirm(checkBox.isChecked());
		} else if (v == negativeButton && negativeCallback != null) {
			// The negative button also passes the checkbox state, so a cancel can still store what
			// was ticked.
			negativeCallback.onSwitchChanged(checkBox.isChecked());
		}
	}
}
