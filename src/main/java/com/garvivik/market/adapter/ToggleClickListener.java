/*
 * Creates the adapter's expandedPackages list on the first click if it is still null. Each later
 * click reads the current list to decide whether to add and expand or to remove and collapse. The
 * list is shared by every row of the adapter, so one row's click changes what the other rows will
 * read.
 */
package com.garvivik.market.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Toggles a package in the adapter's expandedPackages list and switches the row's expand state to
 * match.
 */
final class ToggleClickListener implements View.OnClickListener {
    final IgnoredAppAdapter      adapter;
    final String                 packageName;
    final IgnoredAppHolder       holder;
    /**
     * Recomputed from list membership at the start of every click, so the value left after one
     * click never affects the next.
     */
    private boolean              selected;

    ToggleClickListener(IgnoredAppAdapter adapter, String packageName,
            IgnoredAppHolder holder) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.holder = holder;
    }

    public void onClick(View view) {
        if (adapter.expandedPackages == null) {
            adapter.expandedPackages = new ArrayList<String>();
        }
        // An empty list means no package is expanded yet, so the click expands.
        if (adapter.expandedPackages == null || adapter.expandedPackages.size() == 0) {
            selected = true;
        } else {
            if (adapter.expandedPackages.contains(packageName)) {
                selected = false;
            } else {
                selected = true;
            }
        }
        if (selected) {
            adapter.expandedPackages.add(packageName);
            selected = false;
            holder.expand();
        } else {
            adapter.expandedPackages.remove(packageName);
            selected = true;
            holder.collapse();
        }
    }
}
