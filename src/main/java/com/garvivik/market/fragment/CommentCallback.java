/*
 * Turns comment page responses into the comment list of an AppCommentFragment, reading and writing
 * its adapter, page, isLoadingMore and views directly. The first successful page builds the
 * adapter, swaps the loading and scroll views for the list, pads the bottom by the list's measured
 * height and restores the shared AppDetailActivity.scrollY; later pages are appended only while a
 * load-more is pending. A null response is ignored, and errors before the first page set failure
 * texts on the loading view that depend on whether any network is present.
 */
package com.garvivik.market.fragment;

import android.view.View;

import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.R;
import com.garvivik.market.adapter.CommentAdapter;
import com.garvivik.market.http.AppCommentResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.AppCommentModel;
import com.garvivik.market.util.ListViewUtils;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;

import java.util.List;

final class CommentCallback extends SimpleCallback<AppCommentResponse> {

	final AppCommentFragment owner;

	CommentCallback(AppCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(AppCommentResponse r) {
		if (r == null) {
			return;
		}
		if (r.isSuccess()) {
			int pageCount = r.getPageCount();
			List<AppCommentModel> data = r.getData();
			if (owner.adapter == null) {
				owner.adapter = new CommentAdapter(owner.host, data,
						owner.model);
				owner.listView.setAdapter(owner.adapter);
				owner.loadingView.setVisibility(View.GONE);
				owner.scrollView.setVisibility(View.GONE);
				owner.listView.setVisibility(View.VISIBLE);
				// page counts pages shown; the first success always sets it to 1.
				owner.page = 1;
				int h = ListViewUtils.measureTotalHeight(owner.listView);
				owner.addBottomPadding(h);
				owner.scrollTo(AppDetailActivity.scrollY);
			} else if (owner.isLoadingMore) {
				if (data != null) {
					owner.adapter.addItems(data);
					owner.adapter.notifyDataSetChanged();
					owner.listView.onLoadMoreComplete();
					owner.isLoadingMore = false;
					owner.page += 1;
				}
			}
			// Example: with one page in total, the first page turns load-more off without the
			// all-loaded footer; with three, the footer appears once page reaches 3.
			if (owner.page >= pageCount) {
				if (owner.page > 1) {
					owner.listView.showAllLoaded();
				}
				owner.listView.setLoadMoreEnabled(false);
			}
		} else {
			// The empty view appears only if nothing was shown yet; a refused later page fails the
			// footer, as onError does.
			if (owner.page == 0) {
				owner.loadingView.setFailImageResource(R.drawable.load_empty);
				owner.loadingView.showFailure(R.string.no_user_comments);
			} else if (owner.isLoadingMore) {
				owner.listView.onLoadMoreFailed();
				owner.isLoadingMore = false;
			}
		}
	}

	@Override
	public void onError(Throwable e, boolean isOnCallback) {
		if (owner.adapter == null) {
			owner.listView.setVisibility(View.GONE);
			if (NetworkType.TYPE_NONE == NetworkUtils.getNetworkType(owner.host)) {
				owner.loadingView.setFailImageResource(R.drawable.no_net);
				owner.loadingView.setFailText(R.string.no_net_msg);
				owner.loadingView.setRetryText(R.string.btn_for_network);
			} else {
				owner.loadingView.setFailImageResource(R.drawable.loading_failed);
				owner.loadingView.setFailText(R.string.loading_failed);
				owner.loadingView.setRetryText(R.string.btn_for_reload);
			}
		} else if (owner.isLoadingMore) {
			owner.listView.onLoadMoreFailed();
			owner.isLoadingMore = false;
		}
	}
}
