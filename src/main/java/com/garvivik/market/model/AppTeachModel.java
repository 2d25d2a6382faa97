package com.garvivik.market.model;

/**
 * One tutorial of an app: a title, an image, or both.
 */
public class AppTeachModel {
	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
