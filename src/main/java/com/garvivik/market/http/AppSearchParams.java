package com.garvivik.market.http;

/**
 * Asks for a page of the apps whose title, name or package holds the keyword.
 */
public class AppSearchParams extends AppParams {
	private String keyword;

	public AppSearchParams(String type) {
		super(type);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
