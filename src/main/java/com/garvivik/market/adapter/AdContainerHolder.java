/*
 * Holds the container view of an express-ad row. The constructor fills adContainer from the row's
 * view by xUtils annotation injection and keeps the adapter that built it.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AdContainerHolder {
	@ViewInject(R.id.gdt_container)
	public RelativeLayout adContainer;
	
	final BaseAppAdapter owner;
	
	public AdContainerHolder(BaseAppAdapter owner, View view) {
		this.owner = owner;
		x.view().inject(this, view);
	}
}
