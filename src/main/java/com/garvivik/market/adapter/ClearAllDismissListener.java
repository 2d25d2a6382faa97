/*
 * When the clear-all dialog closes by any path, ends the page tracking that ClearAllClickListener
 * started, using the same string resource as the start call.
 */
package com.garvivik.market.adapter;

import android.content.DialogInterface;

import com.analytics.agent.PageTracker;
import com.garvivik.market.R;

final class ClearAllDismissListener implements DialogInterface.OnDismissListener {
    final ClearAllClickListener owner;

    ClearAllDismissListener(ClearAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PageTracker.onPageEnd(owner.owner.context.getString(R.string.alert_head_clear));
    }
}
