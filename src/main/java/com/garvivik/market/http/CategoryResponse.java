/*
 * One parsed category page; totalPage and list are filled from JSON keys of those names.
 */
package com.garvivik.market.http;

import com.garvivik.market.model.CategoryModel;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * One page of categories.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CategoryResponse extends CommonResponse {
	private int totalPage;
	private List<CategoryModel> list;

	public int getTotalPage() {
		return totalPage;
	}

	public List<CategoryModel> getList() {
		return list;
	}
}
