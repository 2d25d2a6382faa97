/*
 * Lists download tasks in two sticky-header sections, unfinished first and then finished or
 * installed, and moves tasks between them as download and package events arrive. activeList and
 * finishedList hold the sections; after every change rebuildList refills items as their
 * concatenation, which getView, getHeaderId and the header counts read. Each event finds its task
 * with findInfo, which also records in inActive which list matched, so the handler must read that
 * flag before any other lookup. After an event, checkEmpty asks the hosting activity to show its
 * empty view when both lists are empty.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.market.DownloadMgActivity;
import com.garvivik.market.PackageChangeListener;
import com.garvivik.market.R;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.NetworkCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.x;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DownloadListAdapter extends BaseListAdapter<DownloadTask>
		implements StickyListHeadersAdapter, PackageChangeListener {
	/**
	 * isFinished decides which of these two lists each classified task goes into.
	 */
	List<DownloadTask> activeList = new ArrayList<DownloadTask>();
	List<DownloadTask> finishedList = new ArrayList<DownloadTask>();
	/**
	 * findInfo sets this to whichever list the last lookup matched. onDownloadChanged reads it right
	 * afterwards.
	 */
	private boolean inActive = false;

	DownloadManager downloadManager = DownloadManager.getInstance();
	/**
	 * Field initializers run after the superclass constructor returns, so context is already set
	 * here.
	 */
	Resources resources = context.getResources();

	public DownloadListAdapter(Context context, List<DownloadTask> infos) {
		super(context, infos);
		// items is the caller's list held by reference, and rebuildList clears and refills it, so
		// the caller's list is reordered in place; a null list leaves both sections empty and
		// items null.
		classifyItems(infos);
	}

	private void checkEmpty(List<DownloadTask> activeList,
			List<DownloadTask> finishedList) {
		// Needs context to be a DownloadMgActivity, or the cast throws once both lists are empty.
		if (activeList.size() == 0 && finishedList.size() == 0) {
			((DownloadMgActivity) context).showEmptyView();
		}
	}

	private void classifyItems(List<DownloadTask> infos) {
		if (infos == null) {
			return;
		}
		for (DownloadTask info : infos) {
			String packageName = info.getPackageName();
			int versionCode = info.getVersionCode();
			// A task whose exact version is installed is marked INSTALLED before sorting, which
			// puts it in the finished section.
			if (AppUtils.isVersionInstalled(context, packageName, versionCode)) {
				info.setState(DownloadState.INSTALLED);
			}

			if (isFinished(info)) {
				finishedList.add(info);
			} else {
				activeList.add(info);
			}
		}
		rebuildList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask info = items.get(position);

		// A new holder gets refreshView after it is built; a recycled one gets bindTask with this
		// position's task.
		AppItemHolder2 holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_holder_app2, null);
			holder = new AppItemHolder2(this, convertView, info);
			convertView.setTag(holder);
			holder.refreshView();
		} else {
			holder = (AppItemHolder2) convertView.getTag();
			holder.bindTask(info);
		}

		holder.sizeText.setText(info.getLabel());
		String packageName = info.getPackageName();

		// The installed app's own icon is used only when the task has no icon URL, and a missing
		// package is logged with the icon left as it was; otherwise xUtils loads the URL.
		if (AppUtils.isPackageInstalled(context, packageName) && TextUtils.isEmpty(info.getIconUrl())) {
			PackageManager pm = context.getPackageManager();
			Drawable appIcon;
			try {
				appIcon = pm.getApplicationIcon(packageName);
				holder.icon.setImageDrawable(appIcon);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			x.image().bind(holder.icon, info.getIconUrl());
		}

		// Finished rows hide the bar and show one of two fixed labels, chosen by whether this
		// exact version is installed.
		if (isFinished(info)) {
			holder.progressBar.setVisibility(View.GONE);
			if (AppUtils.isVersionInstalled(context, info.getPackageName(), info.getVersionCode())) {
				holder.statusText.setText("已安装");
			} else {
				holder.statusText.setText("已完成");
			}
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ButtonHolder holder;
		if (convertView == null) {
			convertView = getInflater()
					.inflate(R.layout.item_holder_downlaod, null);
			holder = new ButtonHolder(this);
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ButtonHolder) convertView.getTag();
		}

		// Id 0 is the active section, whose header shows its count and no button; the finished
		// header shows its count and a button wired to ClearAllClickListener.
		if (getHeaderId(position) == 0) {
			holder.label.setText("下载中（" + activeList.size() + "）");
			holder.button.setVisibility(View.GONE);
		} else {
			holder.label.setText("已完成（" + finishedList.size() + "）");
			// finish
			holder.button.setVisibility(View.VISIBLE);
			holder.button.setOnClickListener(new ClearAllClickListener(this));
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Id 1 for finished or installed tasks, 0 otherwise; rebuildList places activeList before
		// finishedList, matching this order of ids.
		return isFinished(items.get(position)) ? 1 : 0;
	}

	private boolean isFinished(DownloadTask info) {
		DownloadState status = info.getState();
		return status == DownloadState.FINISHED
				|| status == DownloadState.INSTALLED;
	}

	private void rebuildList() {
		// Only the finished section is sorted, by DownloadRecordComparator; active tasks keep the
		// order they were added in.
		Collections.sort(finishedList, new DownloadRecordComparator(this));

		// Clearing and refilling in place keeps the same list object the superclass and caller
		// hold.
		items.clear();
		items.addAll(activeList);
		items.addAll(finishedList);
	}

	@Override
	public void onPackageChanged(String action, String packageName) {
		DownloadTask info = findInfo(packageName);
		if (info != null) {
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				if (NetworkCheck.shouldDeleteApk(context)) {
					File file = new File(downloadManager.getFilePath(packageName,
							info.getVersionCode()));
					if (file.exists()) {
						file.delete();
					}
				}
				info.setState(DownloadState.INSTALLED);
				// An installed task belongs with the finished ones.
				if (inActive) {
					// inActive was set by this method's own findInfo call, so the move happens
					// only when the task was found in activeList.
					finishedList.add(info);
					activeList.remove(info);
				}
			}
			// Only PACKAGE_ADDED changes state; other actions still rebuild, redraw and check for
			// emptiness.
			rebuildList();
			notifyDataSetChanged();
			checkEmpty(activeList, finishedList);
		}
	}

	@Override
	public void onDownloadChanged(String packageName, String action) {
		DownloadTask info = findInfo(packageName);
		if (info != null) {
			int versionCode = info.getVersionCode();

			if (DownloadManager.ACTION_CHANGE.equals(action)) {
				DownloadTask downloadInfo = downloadManager.getTask(packageName,
						versionCode);

				// The row's own task object is kept and only length, progress and state are copied
				// from the manager's task, so this same object stays in its list.
				info.setFileLength(downloadInfo.getFileLength());
				info.setProgress(downloadInfo.getProgress());
				info.setState(downloadInfo.getState());

				// Only reaching FINISHED while in activeList moves the task; other state changes
				// leave it in its current list.
				if (downloadInfo.getState() == DownloadState.FINISHED && inActive) {
					finishedList.add(info);
					activeList.remove(info);
				}

			} else if (DownloadManager.ACTION_REMOVE.equals(action)) {
				// A removed task is dropped from whichever list findInfo found it in.
				if (inActive) {
					activeList.remove(info);
				} else {
					finishedList.remove(info);
				}
			}

			rebuildList();
			notifyDataSetChanged();
			checkEmpty(activeList, finishedList);
		}
	}

	/**
	 * activeList is searched first, so a package present in both lists is reported as active; with
	 * no match the result is null and inActive keeps its previous value.
	 */
	private DownloadTask findInfo(String packageName) {
		DownloadTask downloadInfo = null;
		if (activeList == null && finishedList == null) {
			return null;
		}

		for (DownloadTask info : activeList) {
			if (packageName.equals(info.getPackageName())) {
				downloadInfo = info;
				inActive = true;
				break;
			}
		}

		if (downloadInfo == null) {
			for (DownloadTask info : finishedList) {
				if (packageName.equals(info.getPackageName())) {
					downloadInfo = info;
					inActive = false;
					break;
				}
			}
		}
		return downloadInfo;
	}

}
