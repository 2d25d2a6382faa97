/*
 * Binds a ProgressButton to a DownloadTask for AppDetailFragment. updateButton turns the task's
 * state and progress into the button's label and look, and performAction turns the same state into
 * an action through the parent's downloadManager and host. bindTask swaps the task and redraws,
 * and the constructor gives a HolderRetryListener this holder.
 */
package com.garvivik.market.fragment;

import android.view.View;
import android.widget.Toast;

import com.garvivik.market.R;
import com.garvivik.market.download.AbsAppHolder;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.util.AppActions;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.ProgressButton;

import org.xutils.view.annotation.ViewInject;

class DownloadButtonHolder extends AbsAppHolder {

    public DownloadButtonHolder(AppDetailFragment parent, View view, DownloadTask task) {

        super(view, task);

        this.parent = parent;

        // The button is used right after super(view, task), so it must be populated by then.
        updateButton();

        button.setOnProgressButtonListener(new HolderRetryListener(this));
    }

    /**
     * BEGIN, ERROR, STOPPED and UPDATE go through AppActions.startDownload, but only when the
     * network is available; otherwise a toast is shown. FINISHED and INSTALLED pass
     * task.getPackageName() on to the manager or AppUtils. STARTED and WAITING both go to
     * downloadManager.stopDownload(task).
     */
    final void performAction() {

        DownloadState state = task.getState();
        switch (state) {
            case STOPPED:
            case UPDATE:
            case BEGIN:
            case ERROR:
                if (!NetworkUtils.isNetworkAvailable(parent.host)) {

                    Toast.makeText(parent.host, R.string.label_network_invisible, Toast.LENGTH_SHORT).show();
                } else {

                    AppActions.startDownload(parent.downloadManager,
                            parent.host, task);
                }
                break;
            case FINISHED:
                parent.downloadManager.install(parent.host, task.getPackageName(),
                        task.getFilePath());
                break;
            case INSTALLED:
                AppUtils.openApp(parent.host, task.getPackageName());
                break;
            case WAITING:
            case STARTED:
                parent.downloadManager.stopDownload(task);
                break;
        }
    }

    @Override
    public void bindTask(DownloadTask task) {

        // The superclass replaces the task before the button is redrawn from it.
        super.bindTask(task);

        updateButton();
    }

    public void updateButton() {

        // STOPPED, ERROR, STARTED and WAITING draw the task's progress; FINISHED, INSTALLED,
        // UPDATE and BEGIN show plain text on a background drawable. A state not listed leaves the
        // button as it was.
        DownloadState state = task.getState();
        int progress = task.getProgress();
        switch (state) {
            case STOPPED:
                button.setTextWithProgress(R.string.label_app_resume, R.color.white, progress, R.color.btn_border_white_selector);
                break;
            case ERROR:
                button.setTextWithProgress(R.string.message_retry, R.color.white, progress, R.color.btn_border_white_selector);
                break;
            case FINISHED:
                button.setText(R.string.label_install, R.drawable.img_bg_resume);
                break;
            case INSTALLED:
                button.setText(R.string.label_open, R.drawable.img_bg_open);
                break;
            // STARTED and WAITING share the pause colour and differ only in label.
            case STARTED:
                button.setTextWithProgress(R.string.label_app_pause, R.color.white, progress, R.color.btn_progress_pause);
                break;
            case UPDATE:
                button.setText(R.string.updateApp, R.drawable.img_bg_status);
                break;
            case BEGIN:
                button.setText(R.string.label_download, R.drawable.img_bg_status);
                break;
            case WAITING:
                button.setTextWithProgress(R.string.label_app_waiting, R.color.white, progress, R.color.btn_progress_pause);
                break;
        }
    }

    /**
     * Supplies the host used as Context and the downloadManager used by performAction.
     */
    final AppDetailFragment parent;
    @ViewInject(R.id.download_button)
    protected ProgressButton button;
}
