/*
 * Builds the request for one page of a package's comments on the comments path of the market
 * server address, read from a string resource.
 */
package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for a page of a package's comments (comments?packageName=...&page=0).
 */
public class AppCommentParams extends RequestParams {
	private String packageName;
	private int page;

	/**
	 * The address comes from x.app(), so xUtils must be set up before this is built.
	 */
	public AppCommentParams() {
		super(x.app().getString(R.string.market_server) + "comments");
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
