/*
 * Receives the comment and star rating that RatingDialog submits once its checks pass.
 */
package com.garvivik.market.view;

public interface OnRatingSubmitListener {
	void onSubmit(String comment, float rating);
}
