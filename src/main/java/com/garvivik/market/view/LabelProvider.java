/*
 * Declares a single method that returns a title string.
 */
package com.garvivik.market.view;

public interface LabelProvider {
	public String getTitle();
}
