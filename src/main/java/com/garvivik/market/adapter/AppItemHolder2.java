/*
 * Binds one download-list row to a DownloadTask and turns a tap on its button into the action for
 * the task's current state. The constructor draws the row at once and wires the button and delete
 * icon to listeners that hold this holder. bindTask swaps in another task and redraws. Every click
 * and redraw reads context, resources and the download manager from the owning
 * DownloadListAdapter, so those must be set before the row is used.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvivik.market.R;
import com.garvivik.market.util.AppActions;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.download.AbsAppHolder;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.view.ProgressButton;

import org.xutils.view.annotation.ViewInject;

class AppItemHolder2 extends AbsAppHolder {
    /**
     * Owning adapter; onActionClicked and refreshView reach the shared context, resources and
     * downloadManager through it.
     */
    final DownloadListAdapter itemHost;
    @ViewInject(R.id.download_list_item_icon)
    ImageView icon;
    @ViewInject(R.id.download_list_item_size)
    TextView sizeText;
    @ViewInject(R.id.download_list_item_status_label)
    TextView statusText;
    @ViewInject(R.id.download_list_item_progress)
    ProgressBar progressBar;
    @ViewInject(R.id.status_button)
    private ProgressButton progressButton;
    @ViewInject(R.id.download_list_item_delete)
    private ImageView menuIcon;

    /**
     * refreshView and the listener calls dereference the injected views, so those views must
     * already be injected when the superclass constructor returns.
     */
    public AppItemHolder2(DownloadListAdapter adapter, View itemView, DownloadTask task) {
        super(itemView, task);
        this.itemHost = adapter;
        refreshView();
        progressButton.setOnClickListener(new RefreshClickListener(this));
        menuIcon.setOnClickListener(new DeleteTaskClickListener(this));
    }

    /**
     * Any state that can start a transfer (new, failed, paused or update) checks the network first
     * and shows a toast when there is none. A running or queued task is stopped, a finished file
     * goes to install, and an installed app is opened. Any other state does nothing.
     */
    final void onActionClicked() {
        DownloadState s = this.task.getState();
        switch (s) {
            case BEGIN:
            case ERROR:
            case STOPPED:
            case UPDATE:
                if (!NetworkUtils.isNetworkAvailable(this.itemHost.context)) {
                    Toast.makeText(this.itemHost.context, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    AppActions.startDownload(this.itemHost.downloadManager, this.itemHost.context, this.task);
                }
                return;
            case INSTALLED:
                AppUtils.openApp(this.itemHost.context, this.task.getPackageName());
                return;
            case STARTED:
            case WAITING:
                this.itemHost.downloadManager.stopDownload(this.task);
                return;
            case FINISHED:
                this.itemHost.downloadManager.install(this.itemHost.context, this.task.getPackageName(), this.task.getFilePath());
                return;
            default:
                return;
        }
    }

    @Override
    public void bindTask(DownloadTask task) {
        super.bindTask(task);
        refreshView();
    }

    /**
     * Redraws the row from the task. The size text, in the plain progress color, is set for every
     * state, and only STOPPED and ERROR replace it with a status message and color.
     */
    public void refreshView() {
        DownloadState s = this.task.getState();
        int progress = this.task.getProgress();
        // The total's unit decides the unit of the downloaded part, so both sides of the label
        // read alike. progress is taken as a percent: at 40 on a 2,000,000-byte file, 40 * 2000000
        // / 100.0 = 800000 bytes go to formatMb, unless the total itself formats in KB.
        String size = DisplayUtils.formatSize(this.task.getFileLength());
        String sizeLabel;
        if (size.indexOf("KB") != -1) {
            // The long cast truncates the fractional byte count toward zero.
            sizeLabel = DisplayUtils.formatKb((long) (progress * this.task.getFileLength() / 100.0d));
        } else {
            sizeLabel = DisplayUtils.formatMb((long) (progress * this.task.getFileLength() / 100.0d));
        }
        this.statusText.setText(sizeLabel + "/" + size);
        this.statusText.setTextColor(this.itemHost.resources.getColor(R.color.colorProgressText));
        // Only STARTED, WAITING, STOPPED and ERROR set the progress bar. Every other state leaves
        // the bar at whatever value it last held, which matters when a recycled row is bound to a
        // new task.
        switch (s) {
            case BEGIN:
                this.progressButton.setText(R.string.download_state_begin, R.color.button_text_download, R.drawable.button_download_unpressed);
                return;
            case STARTED:
                this.progressBar.setProgress(progress);
                this.progressButton.setText(R.string.download_state_pause, R.color.button_text_download, R.drawable.button_download_unpressed);
                return;
            case WAITING:
                this.progressBar.setProgress(progress);
                this.progressButton.setText(R.string.download_state_waiting, R.color.button_text_download, R.drawable.button_download_unpressed);
                return;
            case FINISHED:
                this.progressButton.setText(R.string.download_state_finished, R.color.button_text_install, R.drawable.button_install_unpressed);
                return;
            case INSTALLED:
                this.progressButton.setText(R.string.download_state_installed, R.color.button_text_installed, R.drawable.button_installed_unpressed);
                return;
            // STOPPED and ERROR are the only states that overwrite the size label set above,
            // replacing it with a status message in its own color.
            case STOPPED:
                this.progressBar.setProgress(progress);
                this.progressButton.setText(R.string.download_state_stoped, R.color.button_text_install, R.drawable.button_install_unpressed);
                this.statusText.setText(R.string.download_status_paused);
                this.statusText.setTextColor(this.itemHost.resources.getColor(R.color.status_paused_text));
                return;
            case ERROR:
                this.progressBar.setProgress(progress);
                this.progressButton.setText(R.string.download_state_retry, R.color.button_text_install, R.drawable.button_install_unpressed);
                this.statusText.setText(R.string.download_status_failed);
                this.statusText.setTextColor(this.itemHost.resources.getColor(R.color.status_error_text));
                return;
            case UPDATE:
                this.progressButton.setText(R.string.download_state_update, R.color.button_text_download, R.drawable.button_download_unpressed);
                return;
            default:
                return;
        }
    }
}
