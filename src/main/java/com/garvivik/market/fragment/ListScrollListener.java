package com.garvivik.market.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.garvivik.market.AppDetailActivity;

final class ListScrollListener implements AbsListView.OnScrollListener {

	final AppTeachFragment owner;

	ListScrollListener(AppTeachFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * While row 0 is visible, its hidden top part is the offset. Rows 1 and 2 report headerOffset,
	 * and from row 3 on nothing is reported.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int top = 0;

		if (owner.listener == null) {
			return;
		}

		if (firstVisibleItem == 0) {
			View first = owner.listView.getChildAt(0);
			if (first != null) {
				// A first child at top -40 gives an offset of 40.
				top = -first.getTop();
			}
			AppDetailActivity.scrollY = top;
			owner.listener.onIndexChanged(top);
		} else if (firstVisibleItem < 3) {
			AppDetailActivity.scrollY = AppDetailActivity.headerOffset;
			owner.listener.onIndexChanged(AppDetailActivity.headerOffset);
		}
	}
}
