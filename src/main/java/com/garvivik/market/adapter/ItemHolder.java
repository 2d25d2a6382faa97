/*
 * Holds the three views of a screenshot row: container, badge and thumbnail. They are filled
 * through their @ViewInject ids, and the holder keeps the ScreenshotAdapter that created it.
 */
package com.garvivik.market.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class ItemHolder {
    final ScreenshotAdapter owner;

    @ViewInject(R.id.screenshot_container)
    LinearLayout container;

    @ViewInject(R.id.screenshot_logo)
    ImageView badge;

    @ViewInject(R.id.screenshot_image)
    ImageView thumbnail;

    ItemHolder(ScreenshotAdapter owner) {
        this.owner = owner;
    }
}
