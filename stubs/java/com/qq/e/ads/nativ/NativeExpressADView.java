package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the GDT ad SDK's NativeExpressADView: an express ad, here a plain View.
 */
public class NativeExpressADView extends View {

	public NativeExpressADView(Context context) {
		super(context);
	}

	public void render() {
	}

	public void destroy() {
	}
}
