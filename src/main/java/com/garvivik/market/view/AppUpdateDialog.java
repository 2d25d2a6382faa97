/*
 * Shows a dialog that offers a newer version of the running app, with its version name,
 * description and size, and lets the user download and install it. The constructor fills the
 * views, and bindDownload sets up the DownloadManager task keyed by the app's own package name and
 * the new version code. That task is handed to a DownloadProgressHolder, which drives the progress
 * bar and the action button. Download events from the host activity rebind the holder to the
 * current task. Cancelling dismisses the dialog, and when the host is an AppDetailHost it also
 * stops the download and, for a forced update, finishes the activity.
 */
package com.garvivik.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.AppDetailHost;
import com.garvivik.market.PackageChangeListener;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppNewVersion;

public class AppUpdateDialog extends Dialog implements View.OnClickListener, PackageChangeListener {
	private Button cancelButton;
	/**
	 * Left package-private along with activity and downloadManager, because DownloadProgressHolder
	 * reads them and restyles this button directly.
	 */
	Button actionButton;
	private View progressView, separator;
	private LinearLayout actionContainer;
	private TextView titleText;
	private AppNewVersion version;
	Activity activity;
	DownloadManager downloadManager;
	private DownloadProgressHolder progressHolder;

	public AppUpdateDialog(Activity activity, AppNewVersion version) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		this.version = version;
		downloadManager = DownloadManager.getInstance();
		// Registers for download events only when the host activity supports them. Closing the
		// dialog, by the cancel button or otherwise, unregisters.
		if (activity instanceof AppDetailHost) {
			((AppDetailHost) activity).addPackageChangeListener(this);
		}
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_app_update);
		progressView = findViewById(R.id.update_progress);
		titleText = (TextView) findViewById(R.id.update_title);
		cancelButton = (Button) findViewById(R.id.update_cancel);
		actionButton = (Button) findViewById(R.id.update_action);
		separator = findViewById(R.id.update_separator);
		actionContainer = (LinearLayout) findViewById(R.id.update_progress_container);
		ScrollView scrollView = (ScrollView) findViewById(R.id.update_scroll);
		TextView versionText = (TextView) findViewById(R.id.update_version);
		versionText.setText(String.format(activity.getResources().getString(R.string.update_version_format), this.version.getVersionName()));

		TextView description = (TextView) findViewById(R.id.update_description);
		String descStr = this.version.getDescription();
		description.setText(descStr);

		// A description longer than 90 characters gets a scroll view fixed at 160 dp tall, so the
		// text scrolls inside that box; shorter text keeps the height set in the layout.
		if (descStr.length() > 90) {
			ViewGroup.LayoutParams params = scrollView.getLayoutParams();
			params.height = DisplayUtils.dip2px(activity, 160.0F);
			scrollView.setLayoutParams(params);
		}

		final TextView sizeText = (TextView) findViewById(R.id.update_size);
		// A size of 0 fills the format with an empty string instead of a formatted size.
		sizeText.setText(String.format(activity.getResources().getString(R.string.update_size_format), this.version.getSize() == 0L ? "" : DisplayUtils.formatSize(this.version.getSize())));
		cancelButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);

		bindDownload();
	}

	private void bindDownload() {
		String pkg = activity.getPackageName();
		int versionCode = version.getVersionCode();
		// Whatever task getTask returns for this package and version code is overwritten each time
		// the dialog is built, with this version's URL, file path and flags.
		DownloadTask task = downloadManager.getTask(pkg, versionCode);
		task.setPackageName(pkg);
		task.setLabel(activity.getString(R.string.app_name));
		task.setDownloadUrl(version.getDownloadUrl());
		task.setAutoInstall(true);
		task.setAutoResume(true);
		task.setSelfUpdate(true);
		task.setVersionName(version.getVersionName());
		task.setFilePath(downloadManager.getFilePath(pkg, versionCode));
		// A task still WAITING or STARTED at this point is marked STOPPED. The holder then shows
		// an enabled action button, and performAction treats the task as one to start again.
		if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {
			task.setState(DownloadState.STOPPED);
		}
		// The progress container is made visible here only if part of the file exists or the task
		// is finished. For example, progress 0 in state STOPPED leaves it as the layout set it
		// until the action button is pressed.
		if (task.getProgress() > 0 || task.getState() == DownloadState.FINISHED) {
			actionContainer.setVisibility(View.VISIBLE);
		}
		// The holder's constructor calls refreshViews, so the bar, the percent label and the
		// button reflect the task immediately.
		progressHolder = new DownloadProgressHolder(this, progressView, task);
	}

	/**
	 * The setters return the dialog so calls can be chained after construction.
	 */
	public AppUpdateDialog setTitle(String text) {
		titleText.setText(text);
		return this;
	}

	public AppUpdateDialog setActionText(String text) {
		actionButton.setText(text);
		return this;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_cancel:
			dismiss();
			// Stopping the download and finishing the activity for a forced update both happen
			// only when the host is an AppDetailHost.
			if (activity instanceof AppDetailHost) {
				((AppDetailHost) activity).removePackageChangeListener(this);
				downloadManager.stopDownload(progressHolder.getTask());
				if (version.isForceUpdate()) {
					((AppDetailHost) activity).finish();
				}
			}
			break;
		case R.id.update_action:
			// Unless the task is finished, the button is disabled and greyed while the download
			// runs. refreshViews enables it again when the task reaches FINISHED, STOPPED or
			// ERROR.
			if (progressHolder.getTask().getState() != DownloadState.FINISHED) {
				actionButton.setClickable(false);
				actionButton.setTextColor(activity.getResources().getColor(R.color.update_button_disabled_text));
				actionButton.setBackgroundResource(R.drawable.update_button_bg_disabled);
			}
			actionContainer.setVisibility(View.VISIBLE);
			// performAction picks the step from the task's state: it starts or resumes the
			// download, or it installs a finished file.
			progressHolder.performAction();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activity instanceof AppDetailHost) {
			((AppDetailHost) activity).removePackageChangeListener(this);
		}
	}

	@Override
	public void onPackageChanged(String action, String pkgName) {
	}

	@Override
	public void onDownloadChanged(String pkgName, String action) {
		// Only ACTION_CHANGE events for this app's own package are handled. The task is fetched
		// again by the same package and version code, and bindTask makes the holder redraw from
		// it.
		if (version != null && activity.getPackageName().equals(pkgName) && DownloadManager.ACTION_CHANGE.equals(action)) {
			int versionCode = version.getVersionCode();
			final DownloadTask task = downloadManager.getTask(pkgName, versionCode);
			progressHolder.bindTask(task);
		}
	}

}
