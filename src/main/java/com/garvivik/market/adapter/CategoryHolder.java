/*
 * Holds the injected image view of one category row; it is kept as the row view's tag so the row
 * can be reused.
 */
package com.garvivik.market.adapter;

import android.widget.ImageView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class CategoryHolder {
    final CategoryAdapter adapter;
    @ViewInject(R.id.category_image)
    ImageView imageView;


    CategoryHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

}
