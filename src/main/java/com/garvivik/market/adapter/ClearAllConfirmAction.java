/*
 * When the clear-all dialog is confirmed, deletes each task in the owning adapter's finishedList
 * through that adapter's downloadManager.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.view.ConfirmAction;

import org.xutils.ex.DbException;

final class ClearAllConfirmAction implements ConfirmAction {
    final ClearAllClickListener owner;

    ClearAllConfirmAction(ClearAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        for (DownloadTask task : owner.owner.finishedList) {
            try {
                // A DbException on one task does not stop the loop, so the remaining tasks are
                // still tried.
                owner.owner.downloadManager.delete(task);
            } catch (DbException e) {
            }
        }
    }
}
