package com.garvivik.market.fragment;

import android.view.View;

import com.garvivik.market.R;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.adapter.TopicAdapter;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.http.TopicResponse;
import com.garvivik.market.model.TopicModel;

import java.util.List;

/**
 * Handles topic pages. page counts loaded pages: 1 after the first page or a refresh, and it
 * is checked against the total.
 */
final class TopicCallback extends SimpleCallback<TopicResponse> {
    final TopicListFragment owner;

    TopicCallback(TopicListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(TopicResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            int pageCount = response.getTotalPage();
            List<TopicModel> topics = response.getList();
            // The first response creates the adapter and reveals the list. Later responses replace
            // the list only while a refresh is pending.
            if (this.owner.adapter == null) {
                this.owner.adapter = new TopicAdapter(this.owner.activity, topics);
                this.owner.listView.setAdapter(this.owner.adapter);
                this.owner.loadingView.setVisibility(View.GONE);
                this.owner.listView.setVisibility(View.VISIBLE);
                this.owner.page = 1;
            } else if (this.owner.loadingMore && topics != null) {
                this.owner.adapter.setItems(topics);
                this.owner.adapter.notifyDataSetChanged();
                this.owner.listView.onLoadMoreComplete();
                this.owner.loadingMore = false;
                this.owner.page = 1;
            }
            // Load-more stays off once page reaches the page count.
            if (this.owner.page >= pageCount) {
                this.owner.listView.setLoadMoreEnabled(false);
            }
        } else if (this.owner.loadingMore) {
            // A refused refresh fails the footer, as onError does, so a tap retries it.
            this.owner.listView.onLoadMoreFailed();
            this.owner.loadingMore = false;
        } else if (this.owner.page == 0) {
            this.owner.loadingView.setFailImageResource(R.drawable.ic_failure_topic);
            this.owner.loadingView.showFailure(R.string.main_loading_topic_failure);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // With no adapter yet, the full-screen reload view tells no network apart from bad data.
        // During a refresh only the footer fails, and the flag is cleared so a retry can start.
        if (this.owner.adapter == null) {
            this.owner.listView.setVisibility(View.GONE);
            if (NetworkType.TYPE_NONE == NetworkUtils.getNetworkType(this.owner.activity)) {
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
