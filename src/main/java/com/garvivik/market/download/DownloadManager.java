package com.garvivik.market.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DatabaseHelper;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs app downloads through xUtils, keeps their tasks in the database and broadcasts each change.
 */
public class DownloadManager {
	public static final String ACTION_CHANGE = "com.garvivik.market.download.change";
	public static final String ACTION_REMOVE = "com.garvivik.market.download.remove";
	/** Extra of both broadcasts: the task's package name. */
	public static final String EXTRA_PACKAGE = "package_name";

	/** One download at a time: a resumed task waits until its stopped run has let go of the file. */
	private static final Executor EXECUTOR = new PriorityExecutor(1, true);
	private static DownloadManager instance;
	private final DbManager db = DatabaseHelper.getDb("download", 1);
	/** One task per package and version code, saved or not, so every screen shares it. */
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	private final Map<DownloadTask, DownloadCallback> running = new HashMap<DownloadTask, DownloadCallback>();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Loads the saved tasks. One that an earlier run left waiting or started is stopped.
	 */
	DownloadManager() {
		try {
			List<DownloadTask> saved = db.findAll(DownloadTask.class);
			if (saved != null) {
				for (DownloadTask task : saved) {
					if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {
						task.setState(DownloadState.STOPPED);
					}
					tasks.put(key(task.getPackageName(), task.getVersionCode()), task);
				}
			}
		} catch (DbException e) {
		}
	}

	/**
	 * The task of this version; a new one (not saved until started) when there is none. An idle
	 * task's state follows what is installed and downloaded.
	 */
	public DownloadTask getTask(String packageName, int versionCode) {
		String key = key(packageName, versionCode);
		DownloadTask task = tasks.get(key);
		if (task == null) {
			task = new DownloadTask();
			task.setPackageName(packageName);
			task.setVersionCode(versionCode);
			tasks.put(key, task);
		}
		DownloadState state = task.getState();
		if (state == DownloadState.BEGIN || state == DownloadState.FINISHED
				|| state == DownloadState.INSTALLED || state == DownloadState.UPDATE) {
			task.setState(idleState(packageName, versionCode));
		}
		return task;
	}

	/**
	 * The saved tasks, for the downloads screen.
	 */
	public List<DownloadTask> getTasks() {
		List<DownloadTask> saved = new ArrayList<DownloadTask>();
		for (DownloadTask task : tasks.values()) {
			if (task.id != 0) {
				saved.add(task);
			}
		}
		return saved;
	}

	public String getFilePath(String packageName, int versionCode) {
		return new File(x.app().getExternalFilesDir("apk"), packageName + "_" + versionCode + ".apk").getPath();
	}

	/**
	 * The complete file is there (xUtils writes to path + ".tmp" until the end).
	 */
	public boolean isDownloadFinished(String packageName, int versionCode) {
		return new File(getFilePath(packageName, versionCode)).exists();
	}

	/**
	 * Saves the task and downloads its URL to its file path, resuming a partial file when the task
	 * asks for it. A run already going starts over (a list built meanwhile shows it as stopped).
	 */
	public void startDownload(DownloadTask task) throws DbException {
		DownloadCallback old = running.remove(task);
		if (old != null) {
			old.cancelable.cancel();
		}
		if (task.id == 0) {
			task.createTime = System.currentTimeMillis();
		}
		task.setState(DownloadState.WAITING);
		db.saveOrUpdate(task);
		tasks.put(key(task.getPackageName(), task.getVersionCode()), task);
		RequestParams params = new RequestParams(task.getDownloadUrl());
		params.setSaveFilePath(task.getFilePath());
		params.setAutoResume(task.isAutoResume());
		params.setAutoRename(task.isAutoRename());
		params.setCancelFast(true);
		params.setExecutor(EXECUTOR);
		DownloadCallback callback = new DownloadCallback(task);
		running.put(task, callback);
		callback.cancelable = x.http().get(params, callback);
		notifyChange(ACTION_CHANGE, task);
	}

	/**
	 * Stops a running download; the task becomes STOPPED. A task not running is left as it is.
	 */
	public void stopDownload(DownloadTask task) {
		DownloadCallback callback = running.remove(task);
		if (callback == null) {
			return;
		}
		callback.cancelable.cancel();
		task.setState(DownloadState.STOPPED);
		save(task);
		notifyChange(ACTION_CHANGE, task);
	}

	/**
	 * Removes a saved task from the database, stops it and deletes its file; the task object starts
	 * over. Its partial file (path + ".tmp") stays for the caller to keep or delete.
	 */
	public void delete(DownloadTask task) throws DbException {
		db.delete(task);
		DownloadCallback callback = running.remove(task);
		if (callback != null) {
			callback.cancelable.cancel();
		}
		new File(task.getFilePath()).delete();
		task.id = 0;
		task.setProgress(0);
		task.setState(idleState(task.getPackageName(), task.getVersionCode()));
		notifyChange(ACTION_REMOVE, task);
	}

	/**
	 * Starts the system package installer on the file.
	 */
	public void install(Context context, String packageName, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * INSTALLED beats FINISHED, which beats UPDATE (an older version installed), which beats BEGIN.
	 */
	private DownloadState idleState(String packageName, int versionCode) {
		if (AppUtils.isVersionInstalled(x.app(), packageName, versionCode)) {
			return DownloadState.INSTALLED;
		}
		if (isDownloadFinished(packageName, versionCode)) {
			return DownloadState.FINISHED;
		}
		return AppUtils.isPackageInstalled(x.app(), packageName) ? DownloadState.UPDATE : DownloadState.BEGIN;
	}

	private void save(DownloadTask task) {
		try {
			db.saveOrUpdate(task);
		} catch (DbException e) {
		}
	}

	private void notifyChange(String action, DownloadTask task) {
		Intent intent = new Intent(action);
		intent.setPackage(x.app().getPackageName());
		intent.putExtra(EXTRA_PACKAGE, task.getPackageName());
		x.app().sendBroadcast(intent);
	}

	private static String key(String packageName, int versionCode) {
		return packageName + ":" + versionCode;
	}

	/**
	 * Writes one run's progress into its task, as long as that run is still the task's current one.
	 */
	private class DownloadCallback implements Callback.ProgressCallback<File> {
		final DownloadTask task;
		Callback.Cancelable cancelable;

		DownloadCallback(DownloadTask task) {
			this.task = task;
		}

		private boolean isCurrent() {
			return running.get(task) == this;
		}

		private void apply(DownloadState state) {
			task.setState(state);
			save(task);
			notifyChange(ACTION_CHANGE, task);
		}

		@Override
		public void onWaiting() {
			if (isCurrent()) {
				apply(DownloadState.WAITING);
			}
		}

		@Override
		public void onStarted() {
			if (isCurrent()) {
				apply(DownloadState.STARTED);
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			if (isCurrent()) {
				task.setFileLength(total);
				task.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
				apply(DownloadState.STARTED);
			}
		}

		@Override
		public void onSuccess(File result) {
			if (isCurrent()) {
				running.remove(task);
				task.setFilePath(result.getPath());
				task.setFileLength(result.length());
				task.setProgress(100);
				apply(DownloadState.FINISHED);
				if (task.isAutoInstall()) {
					install(x.app(), task.getPackageName(), task.getFilePath());
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			if (isCurrent()) {
				running.remove(task);
				apply(DownloadState.ERROR);
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
			if (isCurrent()) {
				running.remove(task);
				apply(DownloadState.STOPPED);
			}
		}

		@Override
		public void onFinished() {
		}
	}
}
