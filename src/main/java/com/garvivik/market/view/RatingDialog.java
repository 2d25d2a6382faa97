/*
 * Collects a star rating and an optional comment of up to 100 characters and passes them to an
 * OnRatingSubmitListener. Changing the rating resets the label color and swaps the input's hint
 * for the message matching that star count. Submitting needs a non-zero rating and network access,
 * and a blank comment is replaced by the current hint. A counter updates as the user types.
 */
package com.garvivik.market.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvivik.market.R;
import com.garvivik.market.util.CharacterLimitFilter;
import com.garvivik.market.util.NetworkUtils;

public class RatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, TextWatcher {
	private Button cancelButton, submitButton;
	private TextView ratingText;
	private EditText commentInput;
	private TextView counterText;
	private RatingBar ratingBar;
	private OnRatingSubmitListener submitListener;
	/**
	 * Written fully qualified because, inside a Dialog subclass, the simple name OnCancelListener
	 * would resolve to the inherited DialogInterface.OnCancelListener.
	 */
	private com.garvivik.market.view.OnCancelListener cancelListener;

	public RatingDialog(Context context) {
		super(context, R.style.Dialog);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_rating);
		ratingText = (TextView) findViewById(R.id.rating_label);
		counterText = (TextView) findViewById(R.id.rating_counter);
		commentInput = (EditText) findViewById(R.id.rating_input);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		cancelButton = (Button) findViewById(R.id.rating_cancel);
		submitButton = (Button) findViewById(R.id.rating_submit);
		ratingBar.setOnRatingBarChangeListener(this);
		commentInput.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Input is capped at 100 characters, matching the "/100" counter, and then passed through
		// CharacterLimitFilter.
		commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100), new CharacterLimitFilter() });
	}

	public RatingDialog setSubmitText(String text) {
		submitButton.setText(text);
		return this;
	}

	public RatingDialog setSubmitListener(OnRatingSubmitListener l) {
		submitListener = l;
		return this;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rating_cancel:
			dismiss();
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
			break;
		case R.id.rating_submit:
			// With no submit listener the tap does nothing and the dialog stays open.
			if (submitListener == null)
				return;
			float rating = ratingBar.getRating();
			String comment = commentInput.getEditableText().toString();
			// A blank or whitespace-only comment is sent as the hint text, which onRatingChanged
			// set for the chosen star count.
			if (TextUtils.isEmpty(comment.trim())) {
				comment = commentInput.getHint().toString();
			}
			// A zero rating turns the label to the error color and keeps the dialog open, and
			// onRatingChanged restores the normal color. The dialog is dismissed before the
			// listener runs, and only when both checks pass.
			if (rating == 0) {
				ratingText.setTextColor(getContext().getResources().getColor(R.color.rating_label_error));
			} else if (!NetworkUtils.isNetworkAvailable(getContext())) {
				Toast.makeText(getContext(), R.string.rating_no_network, Toast.LENGTH_SHORT).show();
			} else {
				dismiss();
				submitListener.onSubmit(comment, rating);
			}
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		ratingText.setTextColor(getContext().getResources().getColor(R.color.rating_label_text));
		// The rating is cut to a whole star, so 3.5 picks the hint for 3; a value outside 0..5
		// keeps the previous hint.
		switch ((int) rating) {
		case 0:
			commentInput.setHint(R.string.rating_hint_0);
			break;
		case 1:
			commentInput.setHint(R.string.rating_hint_1);
			break;
		case 2:
			commentInput.setHint(R.string.rating_hint_2);
			break;
		case 3:
			commentInput.setHint(R.string.rating_hint_3);
			break;
		case 4:
			commentInput.setHint(R.string.rating_hint_4);
			break;
		case 5:
			commentInput.setHint(R.string.rating_hint_5);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter counts trimmed characters, so leading and trailing spaces don't show in it,
		// though they still count toward the 100-character filter.
		counterText.setText(s.toString().trim().length() + "/100");
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
