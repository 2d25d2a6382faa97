/*
 * Groups the checkbox, icon, texts and action button of one app row for an UpdateSectionAdapter.
 */
package com.garvivik.market.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

public class AppItemHolder {
	@ViewInject(R.id.checkbox)
	public CheckBox checkBox;

	@ViewInject(R.id.app_icon)
	ImageView icon;

	@ViewInject(R.id.app_title)
	TextView title;

	@ViewInject(R.id.app_summary)
	TextView summary;

	@ViewInject(R.id.app_current_status)
	TextView status;

	@ViewInject(R.id.button_action)
	Button actionButton;

	final UpdateSectionAdapter owner;

	/**
	 * Unlike the ad holders, this constructor injects nothing, so every annotated field stays null
	 * until the caller runs xUtils injection on a view.
	 */
	public AppItemHolder(UpdateSectionAdapter owner) {
		this.owner = owner;
	}
}
