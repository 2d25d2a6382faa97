/*
 * Click handler that passes each click to the owning AppItemHolder2's onActionClicked and has no
 * logic of its own.
 */
package com.garvivik.market.adapter;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final AppItemHolder2 owner;

    RefreshClickListener(AppItemHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onActionClicked();
    }
}
