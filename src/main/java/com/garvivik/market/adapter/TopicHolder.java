/*
 * Holds the injected image view of one topic row; it is kept as the row view's tag so the row can
 * be reused.
 */
package com.garvivik.market.adapter;

import android.widget.ImageView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class TopicHolder {
    final TopicAdapter adapter;
    @ViewInject(R.id.topic_item_image)
    ImageView imageView;

    TopicHolder(TopicAdapter adapter) {
        this.adapter = adapter;
    }

}
