package com.garvivik.market.adapter;

import com.garvivik.market.view.RefreshCallback;

/**
 * Forwards the refresh callback so the holder reapplies its current action.
 */
final class ModuleRefreshListener implements RefreshCallback {
    final DownloadItemHolder owner;

    ModuleRefreshListener(DownloadItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.applyAction();
    }
}
