package com.garvivik.market.view;

import org.xutils.ex.DbException;

/**
 * Starts the update dialog's download once the mobile-data warning is confirmed.
 */
final class DownloadConfirmCallback implements ConfirmCallback {
	final DownloadProgressHolder holder;

	DownloadConfirmCallback(DownloadProgressHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onConfirm(boolean checked) {
		try {
			holder.dialog.downloadManager.startDownload(holder.task);
		} catch (DbException e) {
		}
	}
}
