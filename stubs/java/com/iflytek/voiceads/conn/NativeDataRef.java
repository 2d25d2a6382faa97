package com.iflytek.voiceads.conn;

import android.view.View;

/**
 * Stand-in for the iFLYTEK ad SDK's NativeDataRef: one image ad.
 */
public class NativeDataRef {
	private final String imgUrl;

	public NativeDataRef(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getAdSourceMark() {
		return "广告";
	}

	/** Reports a click on the ad's view; true when it was taken. */
	public boolean onClick(View view) {
		return true;
	}
}
