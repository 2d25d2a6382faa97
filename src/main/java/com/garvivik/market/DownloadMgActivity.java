package com.garvivik.market;

/**
 * The downloads screen.
 */
public class DownloadMgActivity extends AppDetailHost {

	public void showEmptyView() {
	}
}
