/*
 * One parsed page of comments, whose fields JsonResponseParser fills from the JSON keys totalPage
 * and list.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.AppCommentModel;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * One page of an app's comments, newest first.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppCommentResponse extends CommonResponse {
	private int totalPage;
	private List<AppCommentModel> list;

	/**
	 * Returns totalPage, 0 when the key was absent.
	 */
	public int getPageCount() {
		return totalPage;
	}

	public List<AppCommentModel> getData() {
		return list;
	}
}
