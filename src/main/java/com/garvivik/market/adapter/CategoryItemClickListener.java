/*
 * Opens a category when an item is tapped. The tapped position is looked up in the source
 * CategoryAdapter's items, and that entry goes to CommonActivity.openCategory with the owner's
 * context.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.garvivik.market.CommonActivity;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryListAdapter owner;
    final CategoryAdapter source;

    CategoryItemClickListener(CategoryListAdapter owner, CategoryAdapter source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the source adapter's items.
        CommonActivity.openCategory(owner.context, source.getItems().get(position));
    }
}
