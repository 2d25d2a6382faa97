/*
 * When the delete-task dialog closes, ends the page tracking begun in DeleteTaskClickListener,
 * passing the same string resource that onPageStart received.
 */
package com.garvivik.market.adapter;

import android.content.DialogInterface;

import com.analytics.agent.PageTracker;
import com.garvivik.market.R;

final class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    final DeleteTaskClickListener owner;

    DeleteDialogDismissListener(DeleteTaskClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PageTracker.onPageEnd(owner.owner.itemHost.context.getString(R.string.alert_head_downlaod));
    }
}
