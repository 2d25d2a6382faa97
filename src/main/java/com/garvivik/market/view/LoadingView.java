package com.garvivik.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows either loading (an image and a text) or a failure (an image, a text and, once a retry
 * text is given, a button that calls the RetryListener).
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {
	private final ImageView imageView;
	private final TextView textView;
	private final Button retryButton;
	private RetryListener listener;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		retryButton = new Button(context);
		retryButton.setVisibility(GONE);
		retryButton.setOnClickListener(this);
		addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(retryButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void setWaitViewListener(RetryListener listener) {
		this.listener = listener;
	}

	public void setLoadImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void showLoading(int str) {
		textView.setText(str);
		retryButton.setVisibility(GONE);
	}

	public void setFailImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	/**
	 * A failure with no way to retry, such as an empty answer.
	 */
	public void showFailure(int str) {
		textView.setText(str);
		retryButton.setVisibility(GONE);
	}

	/**
	 * The failure message; a following setRetryText adds the button.
	 */
	public void setFailText(int str) {
		textView.setText(str);
	}

	public void setRetryText(int str) {
		retryButton.setText(str);
		retryButton.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		listener.onClickForRetry(v);
	}
}
