/*
 * Removes the picture at its bound position, refreshes the adapter and writes the count as n/5,
 * where n leaves out the trailing add slot, e.g. 4 items give 3/5.
 */
package com.garvivik.market.adapter;

import android.view.View;

final class ScreenshotRemoveListener implements View.OnClickListener {
    final ScreenshotAdapter adapter;
    final int               position;

    ScreenshotRemoveListener(ScreenshotAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        adapter.countView.setText((adapter.items.size() - 1) + "/5");
    }
}
