/*
 * Collects one task or several into a list, and start handles them all the same way. If nothing is
 * left to start, it returns at once. When the context is an Activity and needsDownloadConfirm
 * holds, it shows one ConfirmDialog and starts the tasks only from its positive callback.
 * Otherwise it starts them straight away. startAll then hands each task to DownloadManager in list
 * order.
 */
package com.garvivik.market.util;

import android.app.Activity;
import android.content.Context;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.view.ConfirmCallback;
import com.garvivik.market.view.ConfirmDialog;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts downloads, first asking to confirm when they would run over mobile data.
 */
public class AppActions {

	/**
	 * Wraps the task in a list so that it goes through the same confirm path as a batch.
	 */
	public static void startDownload(DownloadManager downloadManager, Context context, DownloadTask task) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		tasks.add(task);
		start(downloadManager, context, tasks);
	}

	/**
	 * Starts every app's task that is not finished, installed or already running, with one confirm.
	 */
	public static void downloadAll(DownloadManager downloadManager, Context context, List<AppModel> apps) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		for (AppModel app : apps) {
			// Every app in the list must carry a task. For example, apps in STOPPED, STARTED and
			// INSTALLED give a list with only the first.
			DownloadState state = app.getDownloadTask().getState();
			if (state == DownloadState.BEGIN || state == DownloadState.STOPPED
					|| state == DownloadState.ERROR || state == DownloadState.UPDATE) {
				tasks.add(app.getDownloadTask());
			}
		}
		start(downloadManager, context, tasks);
	}

	/**
	 * The warning is on and the network is mobile data.
	 */
	public static boolean needsDownloadConfirm(Activity activity) {
		return NetworkCheck.isWarningEnabled(activity)
				&& NetworkUtils.getNetworkType(activity) == NetworkType.TYPE_MOBILE;
	}

	public static void showDownloadConfirm(Activity activity, ConfirmCallback callback) {
		new ConfirmDialog(activity)
				.setTitle(activity.getString(R.string.mobile_download_title))
				.setMessage(activity.getString(R.string.mobile_download_message))
				.setPositiveText(activity.getString(R.string.mobile_download_positive))
				.setOnPositive(callback).show();
	}

	private static void start(final DownloadManager downloadManager, Context context, final List<DownloadTask> tasks) {
		// With nothing to start, no dialog is shown.
		if (tasks.isEmpty()) {
			return;
		}
		// The dialog needs an Activity, so with any other context the tasks start without asking,
		// even on mobile data.
		if (context instanceof Activity && needsDownloadConfirm((Activity) context)) {
			showDownloadConfirm((Activity) context, new ConfirmCallback() {
				@Override
				public void onConfirm(boolean checked) {
					// Runs only on the positive button, so closing the dialog another way starts
					// none of the tasks.
					startAll(downloadManager, tasks);
				}
			});
		} else {
			startAll(downloadManager, tasks);
		}
	}

	private static void startAll(DownloadManager downloadManager, List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			try {
				// A DbException from one task does not stop the ones after it.
				downloadManager.startDownload(task);
			} catch (DbException e) {
			}
		}
	}
}
