/*
 * Holds the views of one checkable app row so that getView can fill them without looking them up
 * again. The fields are matched to the row through their @ViewInject ids. checkBox is public; the
 * other fields are package-private.
 */
package com.garvivik.market.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

public class CheckableAppHolder {
    final CheckableAppAdapter owner;

    @ViewInject(R.id.check_box)
    public CheckBox checkBox;

    @ViewInject(R.id.item_icon)
    ImageView icon;

    @ViewInject(R.id.item_title)
    TextView title;

    @ViewInject(R.id.item_size)
    TextView size;

    @ViewInject(R.id.item_date)
    TextView date;

    @ViewInject(R.id.item_button)
    Button button;

    public CheckableAppHolder(CheckableAppAdapter owner) {
        this.owner = owner;
    }
}
