package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for the detail of one app (detail?appId=...).
 */
public class AppDetailParams extends RequestParams {
	private String appId;

	public AppDetailParams(String appId) {
		super(x.app().getString(R.string.market_server) + "detail");
		this.appId = appId;
	}
}
