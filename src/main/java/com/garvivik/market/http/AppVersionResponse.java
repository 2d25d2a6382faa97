/*
 * The answer to a version request; its data key is parsed into an AppNewVersion.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.AppNewVersion;

import org.xutils.http.annotation.HttpResponse;

/**
 * The latest version of this app.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppVersionResponse extends CommonResponse {
	private AppNewVersion data;

	public AppNewVersion getData() {
		return data;
	}
}
