package com.garvivik.market.view;

/**
 * Receives the new scroll offset whenever it changes.
 */
public interface OnIndexChangedListener {

	public void onIndexChanged(int scrollY);

}
