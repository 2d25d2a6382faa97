/*
 * Starts xUtils once per process, before any activity uses x.http, x.image or x.view.
 */
package com.garvivik.market;

import android.app.Application;

import org.xutils.x;

/**
 * The application: starts xUtils.
 */
public class MarketApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
