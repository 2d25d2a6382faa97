/*
 * Handles the clear-all button of the download list. It starts page tracking for the clear dialog
 * and shows a confirmation dialog. The dismiss listener it attaches ends the tracking, and the
 * confirm action deletes the finished tasks.
 */
package com.garvivik.market.adapter;

import android.view.View;

import com.analytics.agent.PageTracker;
import com.garvivik.market.R;
import com.garvivik.market.view.MessageDialog;

final class ClearAllClickListener implements View.OnClickListener {
    final DownloadListAdapter owner;

    ClearAllClickListener(DownloadListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Paired with the onPageEnd call in ClearAllDismissListener, which uses the same string
        // resource.
        PageTracker.onPageStart(owner.context.getString(R.string.alert_head_clear));
        final MessageDialog dialog = new MessageDialog(owner.context);
        dialog.setTitle("删除确认").setMessage("是否清空所有下载记录？");
        dialog.setOnDismissListener(
                new ClearAllDismissListener(this)
        );
        dialog.setOnPositive(new ClearAllConfirmAction(this)).show();
    }
}
