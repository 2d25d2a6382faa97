/*
 * Holds a section header's title and action views, filled through their @ViewInject ids, so
 * getSectionHeaderView can reuse a recycled header.
 */
package com.garvivik.market.adapter;

import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class SectionHeaderHolder {
    final UpdateSectionAdapter owner;

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.btn_action)
    TextView action;

    SectionHeaderHolder(UpdateSectionAdapter owner) {
        this.owner = owner;
    }
}
