package com.garvivik.market.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.garvivik.market.CommonActivity;
import com.garvivik.market.model.CategoryModel;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryListAdapter owner;
    final CategoryAdapter source;

    CategoryItemClickListener(CategoryListAdapter owner, CategoryAdapter source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the source adapter's items. An item that is not a CategoryModel makes
        // the cast throw ClassCastException.
        CommonActivity.openCategory(owner.context, (CategoryModel) source.getItems().get(position));
    }
}
