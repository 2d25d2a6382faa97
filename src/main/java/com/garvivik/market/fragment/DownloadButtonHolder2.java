/*
 * Binds a ProgressButton to a DownloadTask for the app comment screen. refreshButtonText draws the
 * label, icon and progress for the task's state, and onButtonClick acts on that state through the
 * fragment's host and downloadManager. The mode value decides whether an installed app is launched
 * (0 or 1) or rated. Changing the mode through setCommentState or the task through bindTask
 * redraws the button, and the button's listener is a RetryListener2 holding this holder.
 */
package com.garvivik.market.fragment;

import android.view.View;
import android.widget.Toast;

import com.garvivik.market.util.Logger;
import com.garvivik.market.R;
import com.garvivik.market.download.AbsAppHolder;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.util.AppActions;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.ProgressButton;
import com.garvivik.market.view.RatingDialog;

import org.xutils.view.annotation.ViewInject;

class DownloadButtonHolder2 extends AbsAppHolder {

	@ViewInject(R.id.button) protected ProgressButton button;
	final AppCommentFragment fragment;
	private int mode;

	public DownloadButtonHolder2(AppCommentFragment fragment, View convertView,
			DownloadTask task, int mode) {
		super(convertView, task);
		this.fragment = fragment;
		this.mode = mode;
		// The button is only touched after the super constructor has run, and the label is drawn
		// before a listener is attached.
		refreshButtonText();
		button.setOnProgressButtonListener(new RetryListener2(this));
	}

	public void setCommentState(int mode) {
		this.mode = mode;
		refreshButtonText();
	}

	/**
	 * BEGIN, ERROR, STOPPED and UPDATE start a download. FINISHED installs. STARTED and WAITING
	 * stop. INSTALLED launches the app or opens the rating dialog.
	 */
	final void onButtonClick() {
		DownloadState state = task.getState();
		switch (state) {
		case BEGIN:
		case ERROR:
		case STOPPED:
		case UPDATE:
			// Without a network, a short no_network toast is shown and no download starts.
			if (!NetworkUtils.isNetworkAvailable(fragment.host)) {
				Toast.makeText(fragment.host, R.string.no_network, Toast.LENGTH_SHORT).show();
				return;
			}
			AppActions.startDownload(fragment.downloadManager, fragment.host, task);
			break;
		case FINISHED:
			fragment.downloadManager.install(fragment.host, task.getPackageName(), task.getFilePath());
			break;
		case STARTED:
		case WAITING:
			fragment.downloadManager.stopDownload(task);
			break;
		case INSTALLED:
			// modes 0 and 1 launch the app, any other mode asks for a rating
			if (mode != 1 && mode != 0) {
				Logger.log(fragment.host.getString(R.string.rating_submited));
				// The dialog cannot be closed by touching outside it, and its submit and dismiss
				// listeners both hold this holder.
				RatingDialog dialog = new RatingDialog(fragment.host);
				dialog.setSubmitText("提交");
				dialog.setSubmitListener(new ValueListener(this));
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new DismissListener(this));
				dialog.show();
			} else {
				AppUtils.openApp(fragment.host, task.getPackageName());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void bindTask(DownloadTask task) {
		super.bindTask(task);
		refreshButtonText();
	}

	public void refreshButtonText() {
		DownloadState state = task.getState();
		int percent = task.getProgress();
		switch (state) {
		case BEGIN:
			button.setText(R.string.download, R.drawable.app_item_download);
			break;
		// Progress states draw getProgress() over progress_track: ERROR and STOPPED fill in
		// progress_paused, STARTED and WAITING in progress_active. For example, a STOPPED task at
		// 40 shows the start label over a paused fill of 40.
		case ERROR:
			button.setTextWithProgress(R.string.redownload, R.color.progress_track,
				percent, R.color.progress_paused);
			break;
		case FINISHED:
			button.setText(R.string.install, R.drawable.app_item_install);
			break;
		case INSTALLED:
			if (mode == 1 || mode == 0)
				button.setText(R.string.launch, R.drawable.app_item_launch);
			else
				button.setText(R.string.rating, R.drawable.app_item_rating);
			break;
		case STARTED:
			button.setTextWithProgress(R.string.downloading, R.color.progress_track,
				percent, R.color.progress_active);
			break;
		case STOPPED:
			button.setTextWithProgress(R.string.start, R.color.progress_track,
				percent, R.color.progress_paused);
			break;
		case UPDATE:
			button.setText(R.string.update, R.drawable.app_item_download);
			break;
		case WAITING:
			button.setTextWithProgress(R.string.waiting, R.color.progress_track,
				percent, R.color.progress_active);
			break;
		// Any other state leaves the button as it was.
		default:
			break;
		}
	}
}
