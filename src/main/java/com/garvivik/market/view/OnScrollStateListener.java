/*
 * Receives the new ScrollState each time a view's scroll state changes.
 */
package com.garvivik.market.view;

public interface OnScrollStateListener {
	void onScrollStateChanged(ScrollState scrollState);
}
