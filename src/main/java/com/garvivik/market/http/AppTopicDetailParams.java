package com.garvivik.market.http;

/**
 * Asks for a page of one topic's apps.
 */
public class AppTopicDetailParams extends AppParams {
	private String topicId;

	public AppTopicDetailParams(String type) {
		super(type);
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
