package com.garvivik.market.http;

/**
 * Asks for a page of one category's apps.
 */
public class AppCateDetailParams extends AppParams {
	private String cateId;

	public AppCateDetailParams(String type) {
		super(type);
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
}
