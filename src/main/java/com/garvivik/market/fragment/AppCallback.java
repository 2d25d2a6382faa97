/*
 * Handles app-list responses for AppListFragment2. On success the page count is stored and the
 * apps go to the native-ad step, which builds the list on the first load or appends while loading
 * more. A refused response shows a full-screen failure on page 0, or fails the load-more footer
 * otherwise. A network error shows full-screen messages when there is no adapter yet, and fails
 * the footer otherwise.
 */
package com.garvivik.market.fragment;

import android.view.View;

import com.garvivik.market.R;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.http.AppResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.AppModel;

import java.util.List;

final class AppCallback extends SimpleCallback<AppResponse> {
    final AppListFragment2 owner;

    AppCallback(AppListFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(AppResponse response) {
        // A null body changes nothing, so a pending loadingMore flag stays set.
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            this.owner.pageCount = response.getTotalPage();
            List<AppModel> apps = response.getList();
            // The flag passed to loadNativeAd is true only when no adapter exists, telling the ad
            // step to build the list rather than add to it. A response that comes with no
            // load-more pending, or with a null list, is dropped once the page count is stored.
            if (this.owner.adapter == null) {
                this.owner.loadNativeAd(true, apps);
            } else if (this.owner.loadingMore && apps != null) {
                this.owner.loadNativeAd(false, apps);
            }
        } else if (this.owner.page == 0) {
            // Search pages and topic pages show different failure images and messages.
            if (this.owner.type == FragmentType.FRG_SEARCH_APP) {
                this.owner.loadingView.setFailImageResource(R.drawable.ic_failure_search);
                this.owner.loadingView.showFailure(R.string.main_loading_search_failure);
                return;
            }
            this.owner.loadingView.setFailImageResource(R.drawable.ic_failure_topic);
            this.owner.loadingView.showFailure(R.string.main_loading_topic_failure);
        } else if (this.owner.loadingMore) {
            // A refused later page fails the footer, as onError does, so a tap retries it.
            this.owner.listView.onLoadMoreFailed();
            this.owner.loadingMore = false;
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        if (this.owner.adapter == null) {
            this.owner.listView.setVisibility(View.GONE);
            // The reload view tells a missing connection apart from bad data, with different
            // images and texts for each.
            if (NetworkType.TYPE_NONE == NetworkUtils.getNetworkType(this.owner.host)) {
                this.owner.loadingView.setFailImageResource(R.drawable.ic_failure_network);
                this.owner.loadingView.setFailText(R.string.main_loading_network_failure);
                this.owner.loadingView.setRetryText(R.string.main_reload_network_failure);
                return;
            }
            this.owner.loadingView.setFailImageResource(R.drawable.ic_failure_data);
            this.owner.loadingView.setFailText(R.string.main_loading_data_failure);
            this.owner.loadingView.setRetryText(R.string.main_reload_data_failure);
        } else if (this.owner.loadingMore) {
            this.owner.listView.onLoadMoreFailed();
            this.owner.loadingMore = false;
        }
    }
}
