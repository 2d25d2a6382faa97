package com.garvivik.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadTask;

import org.xutils.view.annotation.ViewInject;

/**
 * Adds an icon and a label to the download row holder. simpleAdapter keeps the narrower adapter
 * type next to the inherited owner.
 */
class SimpleAppHolder extends DownloadItemHolder {
	@ViewInject(R.id.category_app_icon)
	ImageView icon;
	@ViewInject(R.id.category_app_title)
	TextView label;

	final SimpleAppAdapter simpleAdapter;

	public SimpleAppHolder(SimpleAppAdapter owner, View itemView,
			DownloadTask info) {
		super(owner, itemView, info);
		simpleAdapter = owner;
	}
}
