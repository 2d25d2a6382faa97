/*
 * The answer to a detail request; JsonResponseParser fills the data key into an AppDetailModel.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.AppDetailModel;

import org.xutils.http.annotation.HttpResponse;

/**
 * The detail of one app.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppDetailResponse extends CommonResponse {
	private AppDetailModel data;

	public AppDetailModel getData() {
		return data;
	}
}
