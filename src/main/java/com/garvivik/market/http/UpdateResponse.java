package com.garvivik.market.http;

import com.garvivik.market.model.AppModel;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * The installed apps that the server has newer versions of.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UpdateResponse extends CommonResponse {
	private List<AppModel> list;

	public List<AppModel> getList() {
		return list;
	}
}
