/*
 * Caches the title text and image views of one tutorial row, injected by xUtils, so TeachAdapter
 * can rebind recycled rows.
 */
package com.garvivik.market.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class TeachViewHolder {
    final TeachAdapter adapter;
    @ViewInject(R.id.teach_text_title)
    TextView titleText;
    @ViewInject(R.id.teach_image)
    ImageView imageView;
    
    TeachViewHolder(TeachAdapter adapter) {
        this.adapter = adapter;
    }

}
