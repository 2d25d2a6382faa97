/*
 * Lists category groups, one row per group, each row holding a non-scrolling grid filled by its
 * own CategoryAdapter over that group's categories. Row views are recycled through a tagged holder
 * that xUtils injection fills. Item clicks on the grid go to a CategoryItemClickListener that is
 * given this adapter and the row's grid adapter.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.market.R;

import java.util.List;

import org.xutils.x;

public class CategoryListAdapter extends BaseListAdapter<CategoryGroup> {

    public CategoryListAdapter(Context context) {
        this(context, null);
    }

    public CategoryListAdapter(Context context, List<CategoryGroup> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryGroup group = items.get(position);
        CategoryViewHolder holder;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.listitem_category,
                    null);
            holder = new CategoryViewHolder(this);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // The grid adapter and its click listener are rebuilt on every bind, recycled row or not,
        // so the grid always shows the group at this position.
        CategoryAdapter categoryAdapter = new CategoryAdapter(context,
                group.getCategories());
        holder.gridView.setAdapter(categoryAdapter);
        holder.gridView.setOnItemClickListener(new CategoryItemClickListener(
                this, categoryAdapter));
        return convertView;
    }
}
