/*
 * Supplies screenshot thumbnails for AppDetailFragment from the model's list of image URLs. Each
 * row is an inflated RelativeLayout holding a 137 × 208 dp ImageView with a border view over it.
 * getView builds that row once and reuses it when recycled. Images load through the xUtils image
 * loader unless the fragment's saveMobileData flag is set, in which case only a placeholder is
 * shown.
 */
package com.garvivik.market.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvivik.market.R;
import com.garvivik.market.model.AppDetailModel;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

class ScreenshotAdapter extends BaseAdapter {

	public ScreenshotAdapter(AppDetailFragment overview, Context context, AppDetailModel model) {

		this.overview=overview;
		// The count and the items come straight from this list.
		imageUrls = model.getScreenshots();
		this.context = context;

		// The same drawable serves for both loading and failure, so a failed image looks like one
		// still loading.
		imageOptions = new ImageOptions.Builder()
		.setLoadingDrawableId(R.drawable.img_loading).setFailureDrawableId(R.drawable.img_loading).build();
	}
	@Override
	public int getCount() {
		return imageUrls.size();
	}
	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView image = null;
		// The row is built once; recycled rows find the image again by
		// app_detail_screenshot_image_id, so that id must be set when the row is built.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_detail_screenshot_image, null);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new RelativeLayout.LayoutParams(
					dpToPx(context, 137), dpToPx(context, 208)));

			image.setId(R.id.app_detail_screenshot_image_id);
			((RelativeLayout)convertView).addView(image);

			// RelativeLayout draws children in the order they are added, so the border added after
			// the image is drawn over it.
			View border = new View(context);
			border.setLayoutParams(new RelativeLayout.LayoutParams(
					dpToPx(context, 137), dpToPx(context, 208)));
			border.setBackgroundResource(R.drawable.app_view_screenshot_border);
			((RelativeLayout)convertView).addView(border);

		} else {
			image = (ImageView)convertView.findViewById
					(R.id.app_detail_screenshot_image_id);
		}

		// In data-saving mode the image is never requested, and only the placeholder background is
		// set.
		if (overview.saveMobileData) {
			image.setBackgroundResource(R.drawable.img_loading);
		} else {
			x.image().bind(image, 
					imageUrls.get(position), imageOptions);
		}

		return convertView;
	}

	/**
	 * Rounds to the nearest pixel: 137 dp at density 1.5 is 205.5 + 0.5, giving 206 px, and 208 dp
	 * gives 312 px.
	 */
	private int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	final AppDetailFragment overview;
	private ArrayList<String> imageUrls = null;
	private Context context = null;
	private ImageOptions imageOptions;
}
