package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for a page of topics; topicType is the page number (topics?topicType=0).
 */
public class TopicParams extends RequestParams {
	private int topicType;

	public TopicParams() {
		super(x.app().getString(R.string.market_server) + "topics");
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}
}
