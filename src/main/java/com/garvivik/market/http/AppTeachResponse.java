/*
 * Holds a package's parsed tutorials; JsonResponseParser turns the list key into AppTeachModel
 * objects.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.AppTeachModel;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * The tutorials of an app.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppTeachResponse extends CommonResponse {
	private List<AppTeachModel> list;

	public List<AppTeachModel> getData() {
		return list;
	}
}
