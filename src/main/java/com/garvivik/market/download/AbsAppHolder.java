package com.garvivik.market.download;

import android.view.View;

import org.xutils.x;

/**
 * Base of the holders that show a DownloadTask: injects the subclass's views and keeps the task.
 */
public abstract class AbsAppHolder {
	public DownloadTask task;

	public AbsAppHolder(View view, DownloadTask task) {
		this.task = task;
		x.view().inject(this, view);
	}

	/**
	 * Binds another task; subclasses redraw after calling this.
	 */
	public void bindTask(DownloadTask task) {
		this.task = task;
	}

	public DownloadTask getTask() {
		return task;
	}
}
