package com.garvivik.market.view;

import com.garvivik.market.model.TopicModel;

/**
 * Called with the topic whose view was tapped.
 */
public interface OnTopicClickListener {

	public void onTopicClick(TopicModel topic);
}
