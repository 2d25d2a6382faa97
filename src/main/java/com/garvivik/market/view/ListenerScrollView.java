package com.garvivik.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its new vertical scroll position to a listener on every scroll.
 */
public class ListenerScrollView extends ScrollView {
	private OnIndexChangedListener listener;

	public ListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnIndexChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onIndexChanged(t);
		}
	}
}
