package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for a page of an app list; its fields are the query (apps?type=newApp&page=0).
 */
public class AppParams extends RequestParams {
	private String type;
	private int page;

	/** type: newApp, hotList, goodComment, soaring, search, topicDetail or cateDetail. */
	public AppParams(String type) {
		super(x.app().getString(R.string.market_server) + "apps");
		this.type = type;
	}

	/** The number of pages already shown. */
	public void setPage(int page) {
		this.page = page;
	}
}
