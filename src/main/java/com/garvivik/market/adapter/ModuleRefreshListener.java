/*
 * Forwards each OnActionListener callback to the owning DownloadItemHolder's applyAction, so code
 * that only knows that interface can trigger it.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.view.OnActionListener;

final class ModuleRefreshListener implements OnActionListener {
    final DownloadItemHolder owner;

    ModuleRefreshListener(DownloadItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.applyAction();
    }
}
