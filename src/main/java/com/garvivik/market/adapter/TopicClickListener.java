/*
 * Click handler for one topic page. It passes its captured topic to the pager adapter's listener,
 * reading the listener at click time, and does nothing when none is set.
 */
package com.garvivik.market.adapter;

import android.view.View;

import com.garvivik.market.model.TopicModel;

final class TopicClickListener implements View.OnClickListener {
    final TopicPagerAdapter owner;
    final TopicModel topic;

    TopicClickListener(TopicPagerAdapter owner, TopicModel topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onTopicClick(topic);
        }
    }
}
