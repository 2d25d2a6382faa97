/*
 * Holds the views of one update row, injected by xUtils, on top of the download display that
 * DownloadItemHolder builds from the view and the task. expand and collapse switch the
 * new-features text between full multi-line text and one ellipsized line, and swap the arrow icon
 * to match. UpdateAppAdapter calls one of them on every bind.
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

class UpdateAppViewHolder extends DownloadItemHolder {

    final UpdateAppAdapter adapter;
    @ViewInject(R.id.update_app_icon)
    ImageView                      appIcon;
    @ViewInject(R.id.update_app_name)
    TextView                       appNameText;
    @ViewInject(R.id.update_app_version)
    TextView                       versionText;
    @ViewInject(R.id.update_app_size)
    TextView                       sizeText;
    @ViewInject(R.id.update_app_last_updated)
    TextView                       dateText;
    @ViewInject(R.id.update_select)
    ImageView                      checkIcon;
    @ViewInject(R.id.update_newfeature_layout)
    LinearLayout                   expandLayout;
    @ViewInject(R.id.update_newfeature_version)
    TextView                       newFeatureText;
    @ViewInject(R.id.update_newfeature_arrow)
    ImageView                      arrowIcon;

    public UpdateAppViewHolder(UpdateAppAdapter adapter, View convertView,
            DownloadTask task) {
        super(adapter, convertView, task);
        this.adapter = adapter;
    }


    /**
     * Clears ellipsizing and the single-line limit so every line shows, and anchors the arrow to
     * the bottom of its layout with new wrap-content params.
     */
    public void expand() {
        newFeatureText.setEllipsize(null);
        newFeatureText.setSingleLine(false);
        arrowIcon.setImageResource(R.drawable.ic_arrow_close);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        arrowIcon.setLayoutParams(params);
    }


    /**
     * setLines(1) fixes the height at one line with the end ellipsized. Only the text and the
     * arrow image change here; the arrow keeps whatever layout params expand last set.
     */
    public void collapse() {
        newFeatureText.setEllipsize(TextUtils.TruncateAt.END);
        newFeatureText.setLines(1);
        arrowIcon.setImageResource(R.drawable.ic_arrow_open);
    }
}
