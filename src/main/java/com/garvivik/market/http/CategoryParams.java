/*
 * Builds the request for one page of categories on the categories path, with the server address
 * taken from a string resource.
 */
package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for a page of categories (categories?page=0).
 */
public class CategoryParams extends RequestParams {
	private int page;

	public CategoryParams() {
		super(x.app().getString(R.string.market_server) + "categories");
	}

	public void setPage(int page) {
		this.page = page;
	}
}
