package com.garvivik.market.view;

/**
 * Callback that receives an int from the tab strip's page listener.
 */
public interface OnTabSelectedListener {
	void onTabSelected(int index);
}
