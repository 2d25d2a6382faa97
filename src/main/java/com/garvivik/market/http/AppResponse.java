/*
 * One parsed app page; totalPage and list come from JSON keys of those names, and success comes
 * from CommonResponse.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.AppModel;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * One page of an app list.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppResponse extends CommonResponse {
	private int totalPage;
	private List<AppModel> list;

	public int getTotalPage() {
		return totalPage;
	}

	public List<AppModel> getList() {
		return list;
	}
}
