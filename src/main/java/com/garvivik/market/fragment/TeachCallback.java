/*
 * Fills the related list of an AppTeachFragment once: the first successful reply builds the
 * TeachAdapter, shows the list in place of the loading and scroll views, adds a footer spacer as
 * tall as all rows measured from 0 to the adapter's count, and restores the shared scrollY. Later
 * successful replies are ignored once relatedAdapter exists. A refused reply shows the empty state
 * on the loading view; an error before the adapter exists hides the list and picks failure texts
 * by whether any network is present, while later errors do nothing. A null reply is ignored.
 */
package com.garvivik.market.fragment;

import android.view.View;

import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.R;
import com.garvivik.market.adapter.TeachAdapter;
import com.garvivik.market.http.AppTeachResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.AppTeachModel;
import com.garvivik.market.util.ListViewUtils;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;

import java.util.List;

final class TeachCallback extends SimpleCallback<AppTeachResponse> {

	final AppTeachFragment owner;

	TeachCallback(AppTeachFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(AppTeachResponse r) {
		if (r == null) {
			return;
		}
		if (r.isSuccess()) {
			List<AppTeachModel> data = r.getData();
			if (owner.relatedAdapter == null) {
				owner.relatedAdapter = new TeachAdapter(owner.host, data);
				owner.listView.setAdapter(owner.relatedAdapter);
				owner.loadingView.setVisibility(View.GONE);
				owner.scrollView.setVisibility(View.GONE);
				owner.listView.setVisibility(View.VISIBLE);
				int h = ListViewUtils.measureHeight(owner.listView, 0,
						owner.listView.getAdapter().getCount());
				owner.addFooterSpacer(h);
				owner.scrollTo(AppDetailActivity.scrollY);
			}
		} else {
			owner.loadingView.setFailImageResource(R.drawable.load_empty);
			owner.loadingView.showFailure(R.string.no_other_soft);
		}
	}

	@Override
	public void onError(Throwable e, boolean isOnCallback) {
		if (owner.relatedAdapter == null) {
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
		}
	}
}
