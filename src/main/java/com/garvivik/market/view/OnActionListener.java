/*
 * A callback with one no-argument method, called to signal an action.
 */
package com.garvivik.market.view;

public interface OnActionListener {
	public void onAction();
}
