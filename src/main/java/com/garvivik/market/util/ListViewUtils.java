package com.garvivik.market.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Measures the height that a list's rows need.
 */
public class ListViewUtils {

	public static int measureTotalHeight(ListView listView) {
		return measureHeight(listView, 0, listView.getAdapter().getCount());
	}

	/** The height of rows from (inclusive) to to (exclusive), with their dividers. */
	public static int measureHeight(ListView listView, int from, int to) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = from; i < to; i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight() + listView.getDividerHeight();
		}
		return height;
	}
}
