/*
 * Holds the image and source-mark text of an image-ad row, injected from the row's view by xUtils
 * when the holder is made, plus the adapter that built it.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AdHolder {
	@ViewInject(R.id.ad_content)
	public ImageView adImage;
	@ViewInject(R.id.ad_source)
	public TextView adSource;
	
	final BaseAppAdapter owner;
	
	public AdHolder(BaseAppAdapter owner, View view) {
		this.owner = owner;
		x.view().inject(this, view);
	}
}
