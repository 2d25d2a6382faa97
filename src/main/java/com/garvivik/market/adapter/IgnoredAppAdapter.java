/*
 * Adapter for the list of apps whose updates are ignored. Each row uses a download-aware
 * IgnoredAppHolder and reads its version and icon from the installed package. The new-features
 * text is shown either as one ellipsized line or expanded. Rows whose text does not fit on one
 * line get an arrow and a ToggleClickListener. Expanded packages are kept in expandedPackages, so
 * the state survives view recycling. The remove button gets an IgnoredRemoveListener with the
 * row's package and position.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.util.DatabaseHelper;
import com.garvivik.market.util.DisplayUtils;

import java.util.List;

import org.xutils.DbManager;

public class IgnoredAppAdapter extends BaseAppAdapter {
    /**
     * The list given to the constructor; getCount, getItem and getView read this field rather than
     * the base class's items.
     */
    List<AppModel> apps;
    Context activityContext;
    /**
     * Obtained once per adapter instance, when the adapter is created.
     */
    DbManager db = DatabaseHelper.getDb("ignoredapp", 1);
    /**
     * Package names whose rows show expanded. It stays null until something creates it, and
     * getView treats null the same as empty.
     */
    List<String> expandedPackages;
    private PackageManager packageManager;

    public IgnoredAppAdapter(Context context, List<AppModel> items) {
        super(context, items, "11");
        this.packageManager = context.getPackageManager();
        this.apps = items;
        this.activityContext = context;
    }

    @Override
    public int getCount() {
        if (this.apps.size() != 0) {
            return this.apps.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.apps != null) {
            return this.apps.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppModel model = this.apps.get(position);
        DownloadTask task = model.getDownloadTask();
        IgnoredAppHolder holder;
        // A new row gets a holder bound to this row's task and is refreshed. A recycled row
        // rebinds the holder from its tag to the new task.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_ignored_app, null);
            holder = new IgnoredAppHolder(this, convertView, task);
            convertView.setTag(holder);
            holder.refreshViews();
        } else {
            holder = (IgnoredAppHolder) convertView.getTag();
            holder.bindTask(task);
        }
        String packageName = model.getPackageName();
        String newFeature = model.getNewFeatures();
        holder.appName.setText(model.getName());
        // If the package lookup fails, the version shows "1.0.0" and the icon is cleared, so a
        // recycled view does not keep another app's.
        String version = "1.0.0";
        try {
            // getPackageInfo throws when the package is not installed, which sends control to the
            // catch with version still at its default.
            version = this.packageManager.getPackageInfo(packageName, 0).versionName;
            Drawable icon = this.packageManager.getApplicationIcon(packageName);
            holder.appIcon.setImageDrawable(icon);
        } catch (Exception e) {
            holder.appIcon.setImageDrawable(null);
        }
        holder.versionName.setText(version);
        holder.updateTime.setText(DisplayUtils.formatDate(model.getUpdateTime()));
        // A size of 0 shows an empty label.
        String sizeValue = model.getSize() == 0 ? "" : DisplayUtils.formatSize(model.getSize());
        holder.appSize.setText(sizeValue);
        // The button carries its package name as a tag.
        holder.actionButton.setTag(packageName);
        // Empty or null features fall back to the no_new_features string. Otherwise the HTML is
        // parsed, and the result is joined to the label as a plain string.
        if (TextUtils.isEmpty(newFeature)) {
            holder.features.setText("新版特征：" + this.context.getString(R.string.no_new_features));
        } else {
            holder.features.setText("新版特征：" + Html.fromHtml(newFeature));
        }
        // Text that fits on one line gets no arrow and no expand click.
        if (fitsOneLine(holder.features)) {
            holder.arrow.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new ToggleClickListener(this, packageName, holder));
        }
        // The listener keeps the position from this bind.
        holder.actionButton.setOnClickListener(new IgnoredRemoveListener(this, packageName, position));
        // Packages in expandedPackages expand and every other row collapses, so a recycled view
        // never keeps another row's state.
        if (this.expandedPackages == null || this.expandedPackages.size() == 0) {
            holder.collapse();
        } else if (this.expandedPackages.contains(packageName)) {
            holder.expand();
        } else {
            holder.collapse();
        }
        return convertView;
    }

    /**
     * True when the text's measured width, cut to an int, is below screen[0] minus 22 dp converted
     * by dip2px and minus the arrow drawable's width, and the text has no newline. Example: with
     * screen[0] at 1080, dip2px giving 66 and a 40 px arrow, the text must measure under 974 px.
     */
    private boolean fitsOneLine(TextView tv) {
        int[] screen = DisplayUtils.getScreenSize(this.context);
        String s = tv.getText().toString();
        return ((int) tv.getPaint().measureText(s)) < (screen[0] - DisplayUtils.dip2px(this.context, 22.0f)) - this.context.getResources().getDrawable(R.mipmap.update_arrow).getIntrinsicWidth() && !s.contains("\n");
    }
}
