/*
 * Builds the request that posts one comment to the postComment path of the market server address,
 * read from a string resource through x.app().
 */
package com.garvivik.market.http;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts a comment (postComment?packageName=...&rating=...&content=...&versionCode=...&versionName=...).
 */
public class CommentAppParams extends RequestParams {
	/**
	 * Each setter fills one of these fields; an int field that is never set stays 0, and a String
	 * field stays null.
	 */
	private String packageName;
	private int rating;
	private String content;
	private int versionCode;
	private String versionName;

	public CommentAppParams() {
		super(x.app().getString(R.string.market_server) + "postComment");
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
