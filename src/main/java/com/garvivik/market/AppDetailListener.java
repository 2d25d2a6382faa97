package com.garvivik.market;

/**
 * Told by the detail tabs of their scroll offset, so that the header and the other tabs follow it.
 */
public interface AppDetailListener {

	void onIndexChanged(int scrollY);
}
