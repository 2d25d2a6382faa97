/*
 * A runnable that, when run, tells the list's refresh listener, if one is set, that refreshing has
 * completed.
 */
package com.garvivik.market.view;

final class RefreshTask implements Runnable {
	final PullToRefreshListView listView;

	RefreshTask(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.refreshListener != null) {
			listView.refreshListener.onRefreshComplete();
		}
	}
}
