/*
 * A category as the parser fills it from the keys id, name and imageUrl.
 */
package com.garvivik.market.model;

/**
 * An app category.
 */
public class CategoryModel {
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
