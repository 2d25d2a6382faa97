package com.garvivik.market.view;

/**
 * Receives the new index whenever it changes.
 */
public interface OnIndexChangedListener {

	public void onIndexChanged(int index);

}
