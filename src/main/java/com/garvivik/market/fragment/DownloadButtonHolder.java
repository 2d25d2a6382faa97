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

/**
 * Drives the detail page's download button from the bound task's state.
 */
class DownloadButtonHolder extends AbsAppHolder {

    public DownloadButtonHolder(AppDetailFragment parent, View view, DownloadTask task) {

        // button is used right after this call, so it must be populated by then.
        super(view, task);

        this.parent = parent;

        // The label is set before the listener is attached, so the button reflects the task's
        // state from creation.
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
        // A state without a table entry maps to 0, matches no case, and does nothing.
        switch (getStateIndexes()[state.ordinal()]) {
            case 6:
            case 7:
            case 1:
            case 2:
                if (!NetworkUtils.isNetworkAvailable(parent.host)) {

                    Toast.makeText(parent.host, R.string.label_network_invisible, Toast.LENGTH_SHORT).show();
                } else {

                    AppActions.startDownload(parent.downloadManager,
                            parent.host, task);
                }
                break;
            case 3:
                parent.downloadManager.install(parent.host, task.getPackageName(),
                        task.getFilePath());
                break;
            case 4:
                AppUtils.openApp(parent.host, task.getPackageName());
                break;
            case 8:
            case 5:
                parent.downloadManager.stopDownload(task);
                break;
        }
    }

    @Override
    public void bindTask(DownloadTask task) {

        super.bindTask(task);

        updateButton();
    }

    /**
     * STOPPED and ERROR show progress on a white border. STARTED and WAITING show progress in the
     * pause colour. FINISHED, INSTALLED, UPDATE and BEGIN show text on a background.
     */
    public void updateButton() {

        DownloadState state = task.getState();
        int progress = task.getProgress();
        switch (getStateIndexes()[state.ordinal()]) {
            case 6:
                button.setTextWithProgress(R.string.label_app_resume, R.color.white, progress, R.color.btn_border_white_selector);
                break;
            case 2:
                button.setTextWithProgress(R.string.message_retry, R.color.white, progress, R.color.btn_border_white_selector);
                break;
            case 3:
                button.setText(R.string.label_install, R.drawable.img_bg_resume);
                break;
            case 4:
                button.setText(R.string.label_open, R.drawable.img_bg_open);
                break;
            case 5:
                button.setTextWithProgress(R.string.label_app_pause, R.color.white, progress, R.color.btn_progress_pause);
                break;
            case 7:
                button.setText(R.string.updateApp, R.drawable.img_bg_status);
                break;
            case 1:
                button.setText(R.string.label_download, R.drawable.img_bg_status);
                break;
            case 8:
                button.setTextWithProgress(R.string.label_app_waiting, R.color.white, progress, R.color.btn_progress_pause);
                break;
        }
    }


    private static int[] stateIndexes = null;

    /**
     * Built on the first call and then cached. Cases are keyed by ordinal, so reordering the enum
     * keeps behaviour. A constant that is missing at runtime raises NoSuchFieldError and leaves
     * its slot at 0.
     */
    private static int[] getStateIndexes() {
        if (stateIndexes != null) {
            return stateIndexes;
        }

        // Filled in a local array and published to the static field only once complete. Concurrent
        // first calls may each build a table, and every copy is identical.
        int[] stateIndexes = new int[DownloadState.values().length];

        try {
            stateIndexes[DownloadState.BEGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            stateIndexes[DownloadState.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {

        }

        try {
            stateIndexes[DownloadState.FINISHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            stateIndexes[DownloadState.INSTALLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {

        }

        try {
            stateIndexes[DownloadState.STARTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {

        }

        try {
            stateIndexes[DownloadState.STOPPED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {

        }

        try {
            stateIndexes[DownloadState.UPDATE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {

        }

        try {
            stateIndexes[DownloadState.WAITING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {

        }
        DownloadButtonHolder.stateIndexes = stateIndexes;
        return stateIndexes;
    }

    final AppDetailFragment parent;
    @ViewInject(R.id.download_button)
    protected ProgressButton button;
}
