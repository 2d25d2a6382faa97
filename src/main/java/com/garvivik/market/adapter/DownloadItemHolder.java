/*
 * Drives one download row. refreshViews maps the bound DownloadTask's state and progress onto the
 * title, status text, progress bar and button, and applyAction maps the same state to what a
 * button press does. The row redraws on creation and on every bindTask, and each redraw also
 * stores a progress sample on the task so the next redraw can show a download speed.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvivik.market.R;
import com.garvivik.market.download.AbsAppHolder;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.util.AppActions;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.ProgressButton;

import org.xutils.view.annotation.ViewInject;

public class DownloadItemHolder extends AbsAppHolder {
	@ViewInject(R.id.view_progress_title)
	protected TextView titleText;
	@ViewInject(R.id.view_progress_status)
	protected TextView statusText;
	@ViewInject(R.id.view_progress_button)
	protected ProgressButton progressButton;
	@ViewInject(R.id.view_progress_bar)
	protected ProgressBar progressBar;
	@ViewInject(R.id.view_progress_container)
	protected RelativeLayout progressContainer;
	@ViewInject(R.id.view_action_container)
	protected LinearLayout actionLayout;

	/**
	 * The adapter supplies the context, resources and DownloadManager that every action and redraw
	 * uses.
	 */
	final BaseAppAdapter owner;

	public DownloadItemHolder(BaseAppAdapter owner, View itemView,
			DownloadTask info) {
		super(itemView, info);
		this.owner = owner;

		// refreshViews reads owner.resources, so owner must be assigned before this first redraw.
		refreshViews();

		progressButton
				.setOnProgressButtonListener(new ModuleRefreshListener(this));
	}

	/**
	 * UPDATE, BEGIN, STOPPED and ERROR start a download, but only with a network, else a toast and
	 * no other effect; FINISHED installs the file at the task's path, INSTALLED opens the app, and
	 * WAITING and STARTED stop the task.
	 */
	final void applyAction() {
		DownloadState status = task.getState();

		switch (status) {
		case UPDATE:
		case BEGIN:
		case STOPPED:
		case ERROR:
			if (!(NetworkUtils.isNetworkAvailable(owner.context))) {
				Toast.makeText(owner.context, R.string.tip_network_error, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			AppActions.startDownload(owner.downloadManager, owner.context, task);

			break;

		case FINISHED:
			owner.downloadManager.install(owner.context, task.getPackageName(),
					task.getFilePath());
			break;

		case INSTALLED:
			AppUtils.openApp(owner.context, task.getPackageName());
			break;

		case WAITING:
		case STARTED:
			owner.downloadManager.stopDownload(task);
			break;

		default:
			break;

		}
	}

	// 刷新界面
	@Override
	public void bindTask(DownloadTask info) {
		super.bindTask(info);
		refreshViews();
	}

	/**
	 * Derives bytes per second from the change since the last sample. Example: total 10,000,000
	 * and percent 30 give currentSize 3,000,000; with 2,000,000 stored 500 ms earlier this is
	 * 1,000,000 / 500 = 2,000 per ms, times 1000 = 2,000,000 per second. The division is integer
	 * and comes before the multiply.
	 */
	private String calcSpeedText(long totalSize, int percent) {
		long lastMills = task.getLastRefreshTime();
		long lastSize = task.getLastDownloadedSize();

		long now = System.currentTimeMillis();
		long currentSize = totalSize * percent / 100;
		task.setLastDownloadedSize(currentSize);

		String speedText;

		// With no growth the text already shown is kept and the sample time stays at the last
		// growth, so the next rate is measured from that moment; the size sample is stored on
		// every call.
		if (lastSize >= currentSize) {
			speedText = statusText.getText().toString();
		} else {
			task.setLastRefreshTime(now);
			// B/ms => B/s; two samples in the same millisecond count as one apart
			speedText = DisplayUtils.formatSpeed(((currentSize - lastSize))
					/ Math.max(1, now - lastMills)
					* 1000);
		}

		return speedText;
	}

	/**
	 * Every state first gets the speed text, the size line and the default status color, and ERROR
	 * and STOPPED then replace the status text and color. STARTED, STOPPED, WAITING and ERROR show
	 * the progress container and bar; BEGIN, FINISHED, INSTALLED and UPDATE show the action layout
	 * instead.
	 */
	public void refreshViews() {

		DownloadState status = task.getState();
		int progress = task.getProgress();

		final long total = task.getFileLength();

		// Downloaded bytes are estimated from the percent: progress 45 of a 2,000,000-byte file
		// formats 900,000.
		String currentSize = DisplayUtils.formatSize((long) (progress * total / 100.0));
		String totalSize = DisplayUtils.formatSize(total);
		// 显示进度
		statusText.setText(calcSpeedText(total, progress));
		titleText.setText(currentSize + "/" + totalSize);
		statusText.setTextColor(owner.resources
				.getColor(R.color.colorProgressText));
		// 配置提示
		switch (status) {
		// 下载错误
		case ERROR:
			actionLayout.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressButton.setText(R.string.app_download_refresh_error,
					R.color.colorDownloadBtnHoveredText,
					R.drawable.bg_background_downloadbtn_hovered);
			progressBar.setProgress(progress);
			statusText.setText(R.string.download_net_error);
			statusText.setTextColor(owner.resources
					.getColor(R.color.colorErrorProgressText));
			break;
		// 未开始下载
		case BEGIN:
			actionLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressButton.setText(R.string.app_download_start,
					R.color.colorDownloadBtnText,
					R.drawable.bg_background_downloadbtn);
			break;

		// 下载结束
		case FINISHED:
			actionLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressButton.setText(R.string.app_download_open,
					R.color.colorDownloadBtnHoveredText,
					R.drawable.bg_background_downloadbtn_hovered);
			break;

		// 已安装
		case INSTALLED:
			actionLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressButton.setText(R.string.app_download_completed,
					R.color.colorDownloadBtnCompletedText,
					R.drawable.bg_background_downloadbtn_completed);
			break;

		// 正在下载
		case STARTED:
			actionLayout.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressButton.setText(R.string.app_download_stop,
					R.color.colorDownloadBtnText,
					R.drawable.bg_background_downloadbtn);
			// 显示进度
			progressBar.setProgress(progress);
			titleText.setText(currentSize + "/" + totalSize);
			break;

		// 下载暂停
		case STOPPED:
			actionLayout.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressButton.setText(R.string.app_download_continue,
					R.color.colorDownloadBtnHoveredText,
					R.drawable.bg_background_downloadbtn_hovered);
			// 显示进度
			progressBar.setProgress(progress);
			titleText.setText(currentSize + "/" + totalSize);
			statusText.setText(R.string.download_paused);
			statusText.setTextColor(owner.resources
					.getColor(R.color.colorPausedProgressText));
			break;

		// 可更新
		case UPDATE:
			actionLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressButton.setText(
					R.string.app_download_status_on_network_not_wifi,
					R.color.colorDownloadBtnText,
					R.drawable.bg_background_downloadbtn);
			break;

		// 等待下载
		case WAITING:
			actionLayout.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressButton.setText(R.string.app_download_wait,
					R.color.colorDownloadBtnText,
					R.drawable.bg_background_downloadbtn);
			// 显示进度
			progressBar.setProgress(progress);
			titleText.setText(currentSize + "/" + totalSize);
			break;

		default:
			break;
		}
	}
}
