package com.garvivik.market.http;

import org.xutils.http.annotation.HttpResponse;

/**
 * An answer that only tells success (posting a comment); the other answers extend it.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CommonResponse {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
