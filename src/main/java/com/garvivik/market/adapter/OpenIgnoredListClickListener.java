/*
 * Click handler kept by UpdateAppAdapter. Each click starts the ignored-updates screen through
 * IgnoredUpdateAppActivity.openIgnoredList and does nothing else.
 */
package com.garvivik.market.adapter;

import android.view.View;

import com.garvivik.market.IgnoredUpdateAppActivity;

final class OpenIgnoredListClickListener implements View.OnClickListener {
    final UpdateAppAdapter owner;

    OpenIgnoredListClickListener(UpdateAppAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the ignored-updates screen from the adapter's activityContext.
        IgnoredUpdateAppActivity.openIgnoredList(owner.activityContext);
    }
}
