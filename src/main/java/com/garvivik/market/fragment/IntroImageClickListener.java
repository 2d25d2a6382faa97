/*
 * Opens the screenshot viewer when an intro image is clicked, passing every screenshot of the
 * model given at construction and starting from the owning AppDetailFragment's host activity.
 */
package com.garvivik.market.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garvivik.market.AppDetailIntroImageActivity;
import com.garvivik.market.model.AppDetailModel;

/**
 * pos indexes model.getScreenshots(), so the viewer opens at the image that was clicked.
 */
final class IntroImageClickListener implements AdapterView.OnItemClickListener {

	final AppDetailFragment owner;
	final AppDetailModel model;

	IntroImageClickListener(AppDetailFragment owner, AppDetailModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		AppDetailIntroImageActivity.start(owner.host, model.getScreenshots(), pos);
	}
}
