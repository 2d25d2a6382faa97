package com.garvivik.market.view;

import android.view.View;

/**
 * Called when the retry button of a LoadingView is tapped.
 */
public interface RetryListener {

	public void onClickForRetry(View view);
}
