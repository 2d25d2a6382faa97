package com.garvivik.market.view;

/**
 * Callback that receives the index of the tab whose page the tab strip's pager selects.
 */
public interface OnTabSelectedListener {
	void onTabSelected(int index);
}
