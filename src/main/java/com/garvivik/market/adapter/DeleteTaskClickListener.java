/*
 * Click handler for a download row's delete control. A task in the host's activeList is deleted
 * only after a dialog confirms it, and the dialog's checkbox decides whether the source file goes
 * too. Any other task is deleted at once with no dialog.
 */
package com.garvivik.market.adapter;

import android.view.View;

import com.analytics.agent.PageTracker;
import com.garvivik.market.R;
import com.garvivik.market.util.NetworkCheck;
import com.garvivik.market.view.ConfirmDialog;

import org.xutils.ex.DbException;

final class DeleteTaskClickListener implements View.OnClickListener {
    final AppItemHolder2 owner;

    DeleteTaskClickListener(AppItemHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemHost.activeList.contains(owner.task)) {
            // The dismiss listener calls PageTracker.onPageEnd with this same string resource.
            PageTracker.onPageStart(owner.itemHost.context.getString(R.string.alert_head_downlaod));
            final ConfirmDialog dialog = new ConfirmDialog(owner.itemHost.context);
            // The checkbox starts from the choice NetworkCheck reports for this context.
            dialog.setCheckBoxChecked(NetworkCheck.isSourceDeleteChecked(owner.itemHost.context));
            dialog.setTitle("删除下载任务").setMessage("是否删除该下载任务？").setCheckBoxText("同时删除源文件");
            dialog.setOnDismissListener(new DeleteDialogDismissListener(this));
            dialog.setOnPositive(new DeleteConfirmCallback(this)).show();
        } else {
            // For a task outside activeList, a DbException is only printed and nothing else
            // happens.
            try {
                owner.itemHost.downloadManager.delete(owner.task);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
