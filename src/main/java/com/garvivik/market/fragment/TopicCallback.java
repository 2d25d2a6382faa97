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
 * Handles topic pages. topicType counts loaded pages: 1 after the first, plus one per appended
 * page, and it is checked against the total.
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
            // The first response creates the adapter and reveals the list. Later responses are
            // appended only while a load-more is pending.
            if (this.owner.adapter == null) {
                this.owner.adapter = new TopicAdapter(this.owner.activity, topics);
                this.owner.listView.setAdapter(this.owner.adapter);
                this.owner.loadingView.setVisibility(View.GONE);
                this.owner.listView.setVisibility(View.VISIBLE);
                this.owner.topicType = 1;
            } else if (this.owner.loadingMore && topics != null) {
                this.owner.adapter.addItems(topics);
                this.owner.adapter.notifyDataSetChanged();
                this.owner.listView.onLoadMoreComplete();
                this.owner.loadingMore = false;
                TopicListFragment topicListFragment = this.owner;
                topicListFragment.topicType++;
            }
            // Example: with totalPage 3, load-more turns off once topicType reaches 3.
            if (this.owner.topicType >= pageCount) {
                this.owner.listView.setLoadMoreEnabled(false);
            }
        } else if (this.owner.topicType == 0) {
            this.owner.loadingView.setFailImageResource(R.drawable.ic_failure_topic);
            this.owner.loadingView.showFailure(R.string.main_loading_topic_failure);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // With no adapter yet, the full-screen reload view tells no network apart from bad data.
        // During load-more only the footer fails, and the flag is cleared so a retry can start.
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
