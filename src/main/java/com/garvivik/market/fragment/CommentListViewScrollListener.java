/*
 * Passes the comment list's scroll offset to the owner fragment's listener and into the static
 * AppDetailActivity.scrollY. Nothing is passed while the owner has no listener or its list is not
 * shown.
 */
package com.garvivik.market.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.garvivik.market.AppDetailActivity;

/**
 * The comment list's counterpart of ListScrollListener: its anchor is row 1, below the list's
 * pull-to-refresh header.
 */
final class CommentListViewScrollListener implements AbsListView.OnScrollListener {

	final AppCommentFragment owner;

	CommentListViewScrollListener(AppCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (owner.listener == null || owner.listView.getVisibility() != View.VISIBLE) {
			return;
		}
		int top = owner.getScrollOffset();
		// Offsets are passed only while one of the first four rows is topmost; further down the
		// last value passed stays as it was.
		if (firstVisibleItem < 4) {
			AppDetailActivity.scrollY = top;
			owner.listener.onIndexChanged(top);
		}
	}
}
