/*
 * One parsed page of topics, filled by JsonResponseParser from the totalPage and list keys.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.TopicModel;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * One page of topics.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TopicResponse extends CommonResponse {
	private int totalPage;
	private List<TopicModel> list;

	public int getTotalPage() {
		return totalPage;
	}

	public List<TopicModel> getList() {
		return list;
	}
}
