/*
 * Adapts a list of AppModel entries to a ListView, pairing each app with a DownloadTask from the
 * shared DownloadManager and keeping those tasks in step with package and download events. Models
 * pass through buildModels on construction, setItems and addItems, which attach and prime the
 * task. The two listener callbacks find a row by package name, update its task state and call
 * notifyDataSetChanged. Subclasses supply getView, while bindItemView draws the two ad row types
 * and records where each express ad sits so removeAd can delete its row.
 */
package com.garvivik.market.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.garvivik.market.PackageChangeListener;
import com.garvivik.market.R;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.NetworkCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

@SuppressLint("ResourceAsColor")
public abstract class BaseAppAdapter extends BaseListAdapter<AppModel>
		implements PackageChangeListener {
	protected String source;

	/**
	 * Maps each express ad view to the list position it was last bound at; bindItemView fills it
	 * and removeAd reads it.
	 */
	protected HashMap<NativeExpressADView, Integer> adPositions = new HashMap<NativeExpressADView, Integer>();
	private DbManager database;
	Resources resources;

	protected ImageOptions imageOptions;
	protected DownloadManager downloadManager = DownloadManager.getInstance();

	public BaseAppAdapter(Context context, List<AppModel> infos, String source) {
		super(context, infos);
		this.source = source;
		// Replaces the raw list the superclass stored, so every row carries a primed DownloadTask
		// before the first getView; a null list leaves items null and getCount at zero.
		items = buildModels(infos);
		imageOptions = new ImageOptions.Builder()
				.setRadius(DensityUtil.dip2px(5))
				.setLoadingDrawableId(R.drawable.ic_launcher)
				.setFailureDrawableId(R.drawable.ic_launcher).build();
		resources = context.getResources();

		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
				.setDbName("ignoredapp").setDbVersion(1);
		database = x.getDb(daoConfig);
	}

	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to return values from 0 to this count minus one, so
		// AppModel.type must stay in 0..9; bindItemView draws types 1 and 2.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public void setItems(List<AppModel> items) {
		this.items = buildModels(items);
	}

	/**
	 * Returns a new list holding the same model objects, each given the manager's task for its
	 * package and version code, with the task's fields overwritten from the model; null input
	 * gives null and an empty list gives an empty list.
	 */
	private List<AppModel> buildModels(List<AppModel> infos) {
		if (infos == null) {
			return null;
		}
		List<AppModel> appModels = new ArrayList<AppModel>();
		for (AppModel model : infos) {
			String packageName = model.getPackageName();
			int versionCode = model.getVersionCode();
			// check status, and then set action or progress button
			DownloadTask info = downloadManager.getTask(packageName, versionCode);

			info.setLabel(model.getLabel());
			info.setPackageName(packageName);
			info.setDownloadUrl(model.getUrl());
			info.setIconUrl(model.getIconUrl());
			info.setAutoResume(true);
			info.setAutoRename(false);
			info.setVersionName(model.getVersionName());
			info.setSource(source);
			// The file path comes from the manager for this package and version, not from the
			// model.
			info.setFilePath(downloadManager.getFilePath(packageName, versionCode));

			// A task still queued or running when the list is built is shown as STOPPED, so its
			// button offers resume, which applyAction handles by starting the download again.
			if (info.getState() == DownloadState.WAITING
					|| info.getState() == DownloadState.STARTED) {
				info.setState(DownloadState.STOPPED);
			}

			model.setDownloadTask(info);
			appModels.add(model);
		}
		return appModels;
	}

	@Override
	public void addItems(List<AppModel> items) {
		// Appending does nothing while items is null, so setItems or a non-null constructor list
		// must come first.
		if (this.items != null) {
			this.items.addAll(buildModels(items));
		}
	}

	@Override
	public void onPackageChanged(String action, String packageName) {
		// Only the first row with this package name is updated; an unknown package changes nothing
		// and skips the redraw.
		AppModel model = findModel(packageName);
		if (model != null) {
			DownloadTask info = model.getDownloadTask();
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// After an install, the downloaded package file for the task's version is deleted
				// when NetworkCheck.shouldDeleteApk allows it.
				if (NetworkCheck.shouldDeleteApk(context)) {
					File file = new File(downloadManager.getFilePath(packageName,
							info.getVersionCode()));
					if (file.exists()) {
						file.delete();
					}
				}
				info.setState(DownloadState.INSTALLED);
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// Uninstall sends the row back to BEGIN; any other action leaves the state as it
				// is but still redraws.
				info.setState(DownloadState.BEGIN);
			}
			model.setDownloadTask(info);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onDownloadChanged(String packageName, String action) {
		AppModel info = findModel(packageName);
		if (info != null) {
			DownloadTask noticeInfo = info.getDownloadTask();
			int versionCode = info.getVersionCode();

			// On a change the row takes the manager's current task for this version and copies the
			// row's earlier metadata onto it, so state and progress come from the manager while
			// label, URLs, source and the speed-sample fields carry over.
			if (DownloadManager.ACTION_CHANGE.equals(action)) {
				DownloadTask downloadInfo = downloadManager.getTask(packageName, versionCode);
						
				downloadInfo.setFilePath(noticeInfo.getFilePath());
				downloadInfo.setLabel(noticeInfo.getLabel());
				downloadInfo.setPackageName(packageName);
				downloadInfo.setDownloadUrl(noticeInfo.getDownloadUrl());
				downloadInfo.setVersionCode(versionCode);
				downloadInfo.setIconUrl(noticeInfo.getIconUrl());
				downloadInfo.setAutoResume(noticeInfo.isAutoResume());
				downloadInfo.setAutoRename(noticeInfo.isAutoRename());
				downloadInfo.setSource(noticeInfo.getSource());
				downloadInfo.setLastRefreshTime(noticeInfo.getLastRefreshTime());
				downloadInfo.setLastDownloadedSize(noticeInfo.getLastDownloadedSize());
				downloadInfo.setVersionName(noticeInfo.getVersionName());
				info.setDownloadTask(downloadInfo);

			} else if (DownloadManager.ACTION_REMOVE.equals(action)) {
				// After a removal the state is chosen by precedence, later checks overriding
				// earlier ones: BEGIN, then FINISHED if the download is complete, then INSTALLED
				// for this exact version or UPDATE if another version is installed. Example: a
				// finished download whose package is installed at an older version ends as UPDATE.
				noticeInfo.setState(DownloadState.BEGIN);
				if (downloadManager.isDownloadFinished(packageName, versionCode)) {
					noticeInfo.setState(DownloadState.FINISHED);
				}

				if (AppUtils.isVersionInstalled(context, packageName, versionCode)) {
					noticeInfo.setState(DownloadState.INSTALLED);
				} else if (AppUtils.isPackageInstalled(context, packageName)) {
					noticeInfo.setState(DownloadState.UPDATE);
				}

				info.setDownloadTask(noticeInfo);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Linear scan by package name; returns null when items is null or nothing matches.
	 */
	private AppModel findModel(String packageName) {
		if (items == null) {
			return null;
		}
		for (AppModel model : items) {
			if (packageName.equals(model.getPackageName())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * Draws the two ad row types: type 1 is an image ad and type 2 hosts an express ad view; any
	 * other type returns convertView untouched for the subclass to handle. A recycled view is
	 * reused through the holder stored in its tag.
	 */
	protected View bindItemView(View convertView, int type, AppModel info,
			int position) {
		if (type == 1) {
			AdHolder holder = null;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.ad_item, null);
				holder = new AdHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (AdHolder) convertView.getTag();
			}
			// A new click listener is set on every bind, since a recycled image may have shown a
			// different ad.
			holder.adImage.setOnClickListener(new AppClickListener(this, info,
					holder));
			holder.adSource.setText(info.nativeAd.getAdSourceMark());

			x.image().bind(holder.adImage, info.getIconUrl(), imageOptions);
		} else if (type == 2) {
			AdContainerHolder holder = null;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.ad_item_2, null);
				holder = new AdContainerHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (AdContainerHolder) convertView.getTag();
			}
			NativeExpressADView ad = info.expressAdView;
			// The position is recorded on every bind, even when the ad below is already in place.
			adPositions.put(ad, position);

			// When the container already shows this very ad, the ad is left as it is without a
			// second render.
			if (holder.adContainer.getChildCount() > 0
					&& holder.adContainer.getChildAt(0) == ad) {
				return convertView;
			}

			// The container is cleared of whatever it showed before, and the ad is taken out of
			// any other container it still sits in, because Android lets a view have only one
			// parent and addView would throw otherwise.
			if (holder.adContainer.getChildCount() > 0) {
				holder.adContainer.removeAllViews();
			}
			// 把Ad加入到ViewContainer中
			if (ad.getParent() != null) {
				((ViewGroup) ad.getParent()).removeView(ad);
			}
			holder.adContainer.addView(ad);
			// render is called only after the ad view is attached to this row's container.
			ad.render();
		}

		return convertView;
	}

	/**
	 * Deletes the row at the position recorded at the ad's last bind and redraws the list.
	 */
	public void removeAd(NativeExpressADView ad) {
		int position = adPositions.get(ad);
		if (position >= 0) {
			this.items.remove(position);
			notifyDataSetChanged();
		}
	}
}
