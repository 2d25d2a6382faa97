/*
 * Row holder for ignored-update apps. It extends the download-aware holder with views for name,
 * icon, size, update time, version, the features text and its arrow. expand and collapse switch
 * the features text between full multi-line and one ellipsized line and swap the arrow image.
 * IgnoredAppAdapter calls one of them on every bind.
 */
package com.garvivik.market.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadTask;

import org.xutils.view.annotation.ViewInject;

class IgnoredAppHolder extends DownloadItemHolder {
    final IgnoredAppAdapter ignoredAdapter;

    @ViewInject(R.id.item_container)
    LinearLayout container;

    @ViewInject(R.id.item_contents)
    TextView features;

    @ViewInject(R.id.item_arrow)
    ImageView arrow;

    @ViewInject(R.id.item_app_icon)
    ImageView appIcon;

    @ViewInject(R.id.item_ignore_button)
    ImageView actionButton;

    @ViewInject(R.id.item_app_name)
    TextView appName;

    @ViewInject(R.id.item_app_size)
    TextView appSize;

    @ViewInject(R.id.item_update_time)
    TextView updateTime;

    @ViewInject(R.id.item_version_name)
    TextView versionName;

    /**
     * Clearing ellipsize and single-line lets the text wrap over as many lines as it needs.
     */
    public void expand() {
        features.setEllipsize(null);
        features.setSingleLine(false);
        arrow.setImageResource(R.mipmap.update_arrow_up);
        // The arrow gets new params with bottom gravity, so it lines up with the last line of
        // text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        arrow.setLayoutParams(params);
    }

    public void collapse() {
        // setLines(1) holds the text to one line, and END puts the ellipsis where the text is cut.
        features.setEllipsize(TextUtils.TruncateAt.END);
        features.setLines(1);
        arrow.setImageResource(R.mipmap.update_arrow_down);
    }

    public IgnoredAppHolder(IgnoredAppAdapter owner, View view, DownloadTask task) {
        super(owner, view, task);
        this.ignoredAdapter = owner;
    }
}
