package com.garvivik.market;

import android.view.View;
import android.widget.TextView;

import com.garvivik.market.adapter.UpdateAppAdapter;
import com.garvivik.market.view.LoadingView;

/**
 * The updates screen: installed apps that the server has newer versions of.
 */
public class ModuleUpdateActivity extends AppDetailHost {

	public UpdateAppAdapter listAdapter;
	public TextView countText;
	public View headerLayout;
	public View footerLayout;
	public View listContainer;
	public LoadingView emptyView;
}
