package com.garvivik.market.model;

/**
 * A topic: a chosen set of apps.
 */
public class TopicModel {
	private String id;
	private String name;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
