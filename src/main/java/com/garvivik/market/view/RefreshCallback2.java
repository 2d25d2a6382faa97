/*
 * Two no-argument callbacks that mark when a refresh starts and when it completes.
 */
package com.garvivik.market.view;

public interface RefreshCallback2 {

	public void onRefreshStart();

	public void onRefreshComplete();
}
