/*
 * Builds the request for a package's tutorials on the teach path of the market server address,
 * read from a string resource through x.app().
 */
package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for the tutorials of a package (teach?packageName=...).
 */
public class AppTeachParams extends RequestParams {
	private String packageName;

	public AppTeachParams() {
		super(x.app().getString(R.string.market_server) + "teach");
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
