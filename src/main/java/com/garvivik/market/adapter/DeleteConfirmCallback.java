/*
 * Runs when the delete dialog is confirmed. It deletes the task and saves the checkbox choice, and
 * when the box is checked it also removes the task's file path with ".tmp" appended, if that file
 * exists.
 */
package com.garvivik.market.adapter;

import java.io.File;

final class DeleteConfirmCallback implements com.garvivik.market.view.ConfirmCallback {
    final DeleteTaskClickListener owner;

    DeleteConfirmCallback(DeleteTaskClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(boolean isCheck) {
        // Any exception, including one from the delete itself, skips the remaining steps.
        try {
            owner.owner.itemHost.downloadManager.delete(owner.owner.task);
            NetworkCheckHolder.save(owner, isCheck);
            if (isCheck) {
                File tmp = new File(owner.owner.task.getFilePath() + ".tmp");
                if (tmp.exists()) {
                    tmp.delete();
                }
            }
        } catch (Exception e) {
        }
    }
}
