/*
 * Binds a DownloadTask to the update dialog's progress bar, percent label and action button, and
 * carries out the button's action for the task's current state. refreshViews redraws everything
 * from the task. It runs once in the constructor and again each time bindTask supplies a task.
 */
package com.garvivik.market.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvivik.market.R;
import com.garvivik.market.util.AppActions;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.download.AbsAppHolder;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

class DownloadProgressHolder extends AbsAppHolder {
	@ViewInject(R.id.update_progress_bar)
	protected ProgressBar progressBar;
	@ViewInject(R.id.update_percent)
	private TextView percentText;
	final AppUpdateDialog dialog;

	public DownloadProgressHolder(AppUpdateDialog dialog, View v, DownloadTask task) {
		super(v, task);
		this.dialog = dialog;
		refreshViews();
	}

	public void performAction() {
		DownloadState state = task.getState();
		switch (state) {
		// BEGIN, ERROR, STOPPED and UPDATE all lead to starting the download. If AppActions says
		// confirmation is needed, a confirm dialog is shown with a callback that holds this
		// holder. Otherwise the download starts only when the network is available, and a toast is
		// shown when it is not.
		case BEGIN:
		case ERROR:
		case STOPPED:
		case UPDATE:
			if (AppActions.needsDownloadConfirm(dialog.activity)) {
				AppActions.showDownloadConfirm(dialog.activity, new DownloadConfirmCallback(this));
			} else {
				try {
					if (!NetworkUtils.isNetworkAvailable(dialog.activity)) {
						Toast.makeText(dialog.activity, R.string.update_no_network, Toast.LENGTH_SHORT).show();
					} else {
						dialog.downloadManager.startDownload(task);
					}
				} catch (DbException e) {
				}
			}
			break;
		case FINISHED:
			// A finished task is installed from the file path that bindDownload stored on it.
			dialog.downloadManager.install(dialog.activity, task.getPackageName(), task.getFilePath());
			break;
		}
	}

	@Override
	public void bindTask(DownloadTask task) {
		super.bindTask(task);
		refreshViews();
	}

	public void refreshViews() {
		DownloadState state = task.getState();
		int percent = task.getProgress();
		// A finished task always shows 100%, whatever progress value it reports.
		if (state == DownloadState.FINISHED) {
			percent = 100;
		}
		progressBar.setProgress(percent);
		percentText.setText(percent + "%");
		// Only these three states enable the action button that onClick greyed out; in any other
		// state the button keeps its current look.
		switch (state) {
		case FINISHED:
		case STOPPED:
		case ERROR:
			dialog.actionButton.setClickable(true);
			dialog.actionButton.setTextColor(dialog.activity.getResources().getColor(R.color.update_button_text));
			dialog.actionButton.setBackgroundResource(R.drawable.update_button_bg);
			break;
		}
	}
}
