/*
 * Lists the saved download tasks through an adapter registered for package and download
 * broadcasts, or shows an empty view when there are none at start.
 */
package com.garvivik.market;

import android.os.Bundle;
import android.view.View;

import com.garvivik.market.adapter.DownloadListAdapter;
import com.garvivik.market.download.DownloadManager;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The downloads screen: the download tasks under sticky headers, downloading first, then finished.
 */
public class DownloadMgActivity extends AppDetailHost {
	private StickyListHeadersListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mg);
		listView = (StickyListHeadersListView) findViewById(R.id.download_list);
		// getTasks returns a new list holding only saved tasks, those with a nonzero id.
		DownloadListAdapter adapter = new DownloadListAdapter(this, DownloadManager.getInstance().getTasks());
		addPackageChangeListener(adapter);
		listView.setAdapter(adapter);
		// Emptiness is checked only here; showEmptyView is public, and nothing in this class shows
		// the list again.
		if (adapter.getCount() == 0) {
			showEmptyView();
		}
	}

	public void showEmptyView() {
		listView.setVisibility(View.GONE);
		findViewById(R.id.download_empty).setVisibility(View.VISIBLE);
	}
}
