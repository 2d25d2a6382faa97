/*
 * Lists apps with pending updates; each row shows the installed version, icon, size, date, a
 * collapsible new-features text and an ignore control, and UpdateAppViewHolder handles the
 * download state. While DatabaseHelper reports ignored apps, one extra row after the apps opens
 * the ignored-updates list and counts the ignored packages still installed. expandedPackages names
 * the packages whose feature text shows in full. startPendingDownloads installs every update when
 * all downloads have finished and otherwise starts downloading them all.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.model.IgnoredInfoModel;
import com.garvivik.market.util.AppActions;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DatabaseHelper;
import com.garvivik.market.util.DisplayUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class UpdateAppAdapter extends BaseAppAdapter {

    /**
     * The same list passed to the base adapter: positions 0 to size-1 are app rows, and position
     * size is the ignored row when it is present.
     */
    List<AppModel>  apps;
    /**
     * Reads the base adapter's context, which works because field initializers run after the super
     * constructor returns.
     */
    private PackageManager packageManager = context.getPackageManager();
    /**
     * Packages whose feature text is expanded; null or empty collapses every row.
     */
    List<String>            expandedPackages;
    Context                 activityContext;
    /**
     * Handle to the ignoredapp database at version 1, opened in the constructor.
     */
    DbManager               ignoredDb;

    public UpdateAppAdapter(Context context, List<AppModel> items) {
        super(context, items, "10");
        this.apps = items;
        this.activityContext = context;
        ignoredDb = DatabaseHelper.getDb("ignoredapp", 1);
    }


    @Override
    public int getCount() {
        // The ignored row is counted only while the database reports ignored apps, e.g. a base
        // count of 3 gives 4 with ignored apps and 3 without.
        if (DatabaseHelper.hasIgnoredApps()) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With ignored apps, position apps.size() is the ignored row (type 0) and lower positions
        // are app rows (type 1); a null list makes every position type 0. Without ignored apps,
        // every position is type 1.
        if (DatabaseHelper.hasIgnoredApps()) {
            if (apps != null) {
                if (position == apps.size()) {
                    return 0;
                } else if (position <= apps.size() - 1) {
                    return 1;
                }
            } else if (apps == null || apps.size() == 0) {
                return 0;
            }
        }
        return 1;
    }


    @Override
    public int getViewTypeCount() {
        // With ignored apps but no app rows, only the ignored row appears, so one type suffices.
        if (DatabaseHelper.hasIgnoredApps()) {
            if (apps != null && apps.size() != 0) {
                return 2;
            }
            return 1;
        } else {
            // Two, so that the ignored row that one tap adds does not share recycled app rows.
            if (apps != null && apps.size() != 0) {
                return 2;
            }
            // ListView refuses fewer than one.
            return 1;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                // The ignored row ignores convertView and is inflated and injected anew on every
                // bind, so its count is recomputed each time.
                IgnoredHeaderViewHolder headerHolder = new IgnoredHeaderViewHolder(
                        this);
                convertView = getInflater().inflate(
                        R.layout.listheader_ignored_app, null);
                x.view().inject(headerHolder, convertView);
                // Counts only ignored packages that are still installed, so entries for removed
                // apps add nothing; a null result leaves the count at 0.
                int ignoredCount = 0;
                Iterable<IgnoredInfoModel> ignoredApps = DatabaseHelper.getIgnoredApps();
                if (ignoredApps != null) {
                    for (IgnoredInfoModel ignored : ignoredApps) {
                        if (AppUtils.isPackageInstalled(context,
                                ignored.getPkgName())) {
                            ignoredCount++;
                        }
                    }
                }

                headerHolder.countText
                        .setText("查看已经忽略的更新（" + ignoredCount + "）");
                // Tapping anywhere on the row opens the ignored-updates list.
                convertView
                        .setOnClickListener(new OpenIgnoredListClickListener(this));
                break;
            case 1:
                // Indexes apps directly, since app rows come first and the ignored row follows
                // them.
                AppModel app = apps.get(position);
                DownloadTask task = app.getDownloadTask();

                UpdateAppViewHolder holder;

                // A new holder gets this row's task through its constructor and then refreshViews.
                // A recycled holder is handed the task through bindTask, so the download display
                // follows the app now at this position.
                if (convertView == null) {
                    convertView = getInflater().inflate(
                            R.layout.listitem_update_app, null);
                    holder = new UpdateAppViewHolder(this, convertView, task);
                    convertView.setTag(holder);
                    holder.refreshViews();
                } else {
                    holder = (UpdateAppViewHolder) convertView.getTag();
                    holder.bindTask(task);
                }

                String packageName = app.getPackageName();
                String newFeature = app.getNewFeatures();

                holder.appNameText.setText(app.getName());
                // Shown when the package lookup throws, for example when the package is not
                // installed; the icon is then cleared, so a recycled view keeps no other app's.
                String version = "1.0.0";
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(
                            packageName, 0);
                    version = packageInfo.versionName;
                    Drawable logo = packageManager.getApplicationIcon(
                            packageName);
                    holder.appIcon.setImageDrawable(logo);
                } catch (Exception e) {
                    holder.appIcon.setImageDrawable(null);
                }
                holder.versionText.setText(version);
                holder.sizeText.setText(DisplayUtils.formatSize(app.getSize()));

                // An update time of 0 shows an empty date rather than a formatted one.
                String date = app.getUpdateTime() == 0 ? ""
                        : DisplayUtils.formatDate(
                                app.getUpdateTime());
                holder.dateText.setText(date);

                // The icon carries the package name as its tag, and the listener gets the package
                // and position for the ignore action.
                holder.checkIcon.setTag(packageName);
                holder.checkIcon
                        .setOnClickListener(
                                new IgnoreUpdateClickListener(
                                        this, packageName,
                                        position));

                String infoText;
                // An empty feature string shows the none label. Otherwise Html.fromHtml turns the
                // markup into a Spanned, and the string concatenation reduces that to its plain
                // text.
                if (TextUtils.isEmpty(newFeature)) {
                    infoText = "新版特征：" + context.getString(R.string.label_none);
                } else {
                    infoText = "新版特征：" + Html.fromHtml(newFeature);
                }
                holder.newFeatureText.setText(infoText);

                // Text that fits on one line gets no arrow and no click handler. Clearing the
                // listener keeps a recycled row from expanding through an earlier row's listener.
                if (fitsOneLine(holder.newFeatureText)) {
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.expandLayout.setOnClickListener(null);
                } else {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.expandLayout
                            .setOnClickListener(
                                    new UpdateSelectClickListener(
                                            this,
                                            packageName,
                                            holder));
                }
                // Packages in expandedPackages show every line, all others one ellipsized line.
                if (expandedPackages == null
                        || expandedPackages.size() == 0) {
                    holder.collapse();
                } else {
                    if (expandedPackages.contains(packageName)) {
                        holder.expand();
                    } else {
                        holder.collapse();
                    }
                }
                break;
        }
        return convertView;
    }


    @SuppressWarnings("deprecation")
    private boolean fitsOneLine(TextView v) {
        String text = v.getText().toString();

        int textPx = (int) v.getPaint().measureText(text);
        int maxPx = DisplayUtils
                .getScreenSize(context)[0]
                - DisplayUtils.dip2px(context, 22.0F)
                - context.getResources()
                        .getDrawable(R.drawable.ic_list_checkbox)
                        .getIntrinsicWidth();
        return textPx < maxPx && !text.contains("\n");
    }


    /**
     * True only for a non-empty list in which every task is FINISHED; an empty list gives false,
     * so startPendingDownloads passes it to downloadAll. Each model's task must be non-null, since
     * getState is called on it.
     */
    private boolean allFinished(List<AppModel> appModels) {
        if (appModels == null || appModels.size() == 0) {
            return false;
        }
        for (AppModel model : appModels) {
            DownloadTask task = model.getDownloadTask();
            if (task.getState() != DownloadState.FINISHED) {
                return false;
            }
        }
        return true;
    }


    /**
     * When every task is done, installs each downloaded file through the download manager from its
     * package name and path. Otherwise it hands the whole list to AppActions.downloadAll, and a
     * null list does nothing.
     */
    public void startPendingDownloads() {
        if (apps != null) {
            // Install directly when every update is already downloaded
            if (allFinished(apps)) {
                for (AppModel model : apps) {
                    DownloadTask task = model.getDownloadTask();
                    DownloadState state = task.getState();
                    // Only FINISHED reaches here, since allFinished checked every task first.
                    switch (state) {
                        case FINISHED:
                            this.downloadManager.install(
                                    context,
                                    task.getPackageName(), task.getFilePath());
                            break;
                        default:
                            break;
                    }
                }
            } else {
                AppActions.downloadAll(downloadManager, context, apps);
            }
        }
    }
}
