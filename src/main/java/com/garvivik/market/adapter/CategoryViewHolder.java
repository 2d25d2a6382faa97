/*
 * Caches the grid view of one category row, filled by xUtils injection, so recycled rows skip the
 * lookup.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.R;
import com.garvivik.market.view.NoScrollGridView;

import org.xutils.view.annotation.ViewInject;

class CategoryViewHolder {
    final CategoryListAdapter adapter;

    CategoryViewHolder(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @ViewInject(R.id.category_grid)
    NoScrollGridView         gridView;
}
