package com.garvivik.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadTask;

import org.xutils.view.annotation.ViewInject;

/**
 * Download-aware holder for installed-app rows. listAdapter keeps the concrete adapter type, and
 * the fields are bound by annotation.
 */
class AppViewHolder extends DownloadItemHolder {
    final AppListAdapter listAdapter;

    @ViewInject(R.id.item_subtitle)
    TextView subtitle;

    @ViewInject(R.id.app_title)
    TextView title;

    @ViewInject(R.id.item_downloads)
    TextView downloadCount;

    @ViewInject(R.id.item_image)
    ImageView icon;

    @ViewInject(R.id.app_size)
    TextView size;

    public AppViewHolder(AppListAdapter owner, View view, DownloadTask task) {
        super(owner, view, task);
        this.listAdapter = owner;
    }
}
