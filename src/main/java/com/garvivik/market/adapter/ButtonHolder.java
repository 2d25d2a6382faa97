/*
 * Holds the injected label and button views of a status button, together with the download list
 * adapter that created it.
 */
package com.garvivik.market.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class ButtonHolder {
    final DownloadListAdapter parent;
    @ViewInject(R.id.status_button_label)
    TextView label;
    @ViewInject(R.id.status_button_icon)
    Button button;

    ButtonHolder(DownloadListAdapter adapter) {
        this.parent = adapter;
    }

}
