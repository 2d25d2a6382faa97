package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks for the latest version of this app (version).
 */
public class AppVersionParams extends RequestParams {

	public AppVersionParams() {
		super(x.app().getString(R.string.market_server) + "version");
	}
}
