package com.garvivik.market.adapter;

import android.view.View;

import java.util.ArrayList;

final class UpdateSelectClickListener implements View.OnClickListener {
    private boolean selected;
    final UpdateAppAdapter owner;
    final String packageName;
    final UpdateAppViewHolder holder;

    UpdateSelectClickListener(UpdateAppAdapter owner, String packageName, UpdateAppViewHolder holder) {
        this.owner = owner;
        this.packageName = packageName;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Creates the owner's shared expandedPackages list on first use.
        if (owner.expandedPackages == null) {
            owner.expandedPackages = new ArrayList<>();
        }

        // selected is recomputed on every click. A package not in the list is added and expands; a
        // package already listed is removed and collapses.
        if (owner.expandedPackages == null || owner.expandedPackages.size() == 0) {
            selected = true;
        } else if (owner.expandedPackages.contains(packageName)) {
            selected = false;
        } else {
            selected = true;
        }

        if (selected) {
            owner.expandedPackages.add(packageName);
            selected = false;
            holder.expand();
        } else {
            owner.expandedPackages.remove(packageName);
            selected = true;
            holder.collapse();
        }
    }
}
