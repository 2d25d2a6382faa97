package com.garvivik.market.adapter;

import android.view.View;

import java.util.ArrayList;

final class UpdateSelectClickListener implements View.OnClickListener {
    private boolean selected;
    final UpdateAppAdapter owner;
    final String packageName;
    final UpdateAppViewHolder listener;

    UpdateSelectClickListener(UpdateAppAdapter owner, String packageName, UpdateAppViewHolder listener) {
        this.owner = owner;
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Creates the owner's shared ignoredPackages list on first use.
        if (owner.ignoredPackages == null) {
            owner.ignoredPackages = new ArrayList<>();
        }

        // selected is recomputed on every click. A package not in the list is added and collapses;
        // a package already listed is removed and expands.
        if (owner.ignoredPackages == null || owner.ignoredPackages.size() == 0) {
            selected = true;
        } else if (owner.ignoredPackages.contains(packageName)) {
            selected = false;
        } else {
            selected = true;
        }

        if (selected) {
            owner.ignoredPackages.add(packageName);
            selected = false;
            listener.collapse();
        } else {
            owner.ignoredPackages.remove(packageName);
            selected = true;
            listener.expand();
        }
    }
}
