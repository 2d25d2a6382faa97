/*
 * Holds the count text of the ignored-updates row; UpdateAppAdapter builds a new holder for a
 * freshly inflated row on every bind.
 */
package com.garvivik.market.adapter;

import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class IgnoredHeaderViewHolder {
    final UpdateAppAdapter adapter;
    @ViewInject(R.id.ignore_count_text)
    TextView                      countText;

    IgnoredHeaderViewHolder(UpdateAppAdapter adapter) {
        this.adapter = adapter;
    }

}
