/*
 * Handles category-list responses for CategoryFragment. The first success creates the adapter,
 * keeps the returned list, shows the list view and sets page to 1. A later success appends rows
 * only while loadingMore is set, and then increments page. When page reaches totalPage, load-more
 * is turned off. Failures before any data is shown set the loading view's visuals, and failures
 * during load-more fail the list footer and clear loadingMore.
 */
package com.garvivik.market.fragment;

import android.view.View;

import com.garvivik.market.R;
import com.garvivik.market.adapter.CategoryListAdapter;
import com.garvivik.market.http.CategoryResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.CategoryModel;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;

import java.util.List;

final class CategoryCallback extends SimpleCallback<CategoryResponse> {

		CategoryCallback(CategoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(CategoryResponse result) {

			// A null result changes nothing, so the loading view keeps showing whatever it showed
			// before.
			if (result == null)
				return;

			if (result.isSuccess()) {
				int totalPage = result.getTotalPage();

				List<CategoryModel> models = result.getList();
				// A null adapter marks the first load.
				if (fragment.adapter == null) {
					fragment.adapter = new CategoryListAdapter(
							fragment.host);
					// The fragment keeps this list itself; later pages are added into it with
					// addAll, and the rows are rebuilt from it.
					fragment.categories = models;
					fragment.adapter
							.setItems(fragment.buildCategoryRows());
					fragment.listView.setAdapter(fragment.adapter);
					fragment.loadingView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.VISIBLE);

					fragment.page = 1;
				} else {
					// A success that arrives when loadingMore is not set is ignored.
					if (fragment.loadingMore) {
						if (models != null) {
							fragment.categories.addAll(models);
							fragment.adapter
									.setItems(fragment.buildCategoryRows());
							fragment.adapter.notifyDataSetChanged();
							fragment.listView.onLoadMoreComplete();
							fragment.loadingMore = false;

							// page moves on only when a page of models was actually added.
							fragment.page++;
						}
					}
				}

				// With totalPage 3, the first load sets page to 1 and two load-mores bring it to
				// 3, which turns load-more off; a totalPage of 0 or 1 turns it off after the first
				// load.
				if (fragment.page >= totalPage)
					fragment.listView.setLoadMoreEnabled(false);
			} else {
				// A failure response changes the loading view only while no page has loaded yet;
				// during load-more it fails the footer, as onError does.
				if (fragment.page == 0) {
					fragment.loadingView.setFailImageResource(R.drawable.app_empty_background);
					fragment.loadingView.showFailure(R.string.label_retry);
				} else if (fragment.loadingMore) {
					fragment.listView.onLoadMoreFailed();
					fragment.loadingMore = false;
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

			// A null adapter means nothing has been shown yet, so the failure visuals depend on
			// whether any network is present.
			if (fragment.adapter == null) {
				fragment.listView.setVisibility(View.GONE);
				if (NetworkType.TYPE_NONE == NetworkUtils
						.getNetworkType(fragment.host)) {
					fragment.loadingView.setFailImageResource(R.drawable.app_no_network_background);
					fragment.loadingView.setFailText(
							R.string.label_no_network);
					fragment.loadingView.setRetryText(
							R.string.message_no_network);
				} else {
					fragment.loadingView.setFailImageResource(R.drawable.app_fail_background);
					fragment.loadingView.setFailText(R.string.label_fail);
					fragment.loadingView.setRetryText(R.string.message_retry);
				}
			} else {
				// Once data is shown, only an in-flight load-more is failed; the rows already
				// shown stay.
				if (fragment.loadingMore) {
					fragment.listView.onLoadMoreFailed();
					fragment.loadingMore = false;
				}
			}
		}

		private CategoryFragment fragment;
	}
