/*
 * Adapter for app rows that each have a selection checkbox, an action button and a size label.
 * Check state is kept in checkedStates, keyed by package name, rather than in the row views, so
 * recycled rows show the right value. The constructor and setItems rebuild that map with every
 * package unchecked. setAllChecked writes the map and getCheckedItems reads it; boxes already on
 * screen change only when getView runs again.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.util.AppInfo;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.SizeBinder;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckableAppAdapter extends BaseListAdapter<AppInfo> {

    /**
     * Keyed by packageName, so two items with the same package share one entry.
     */
    Map<String, Boolean> checkedStates;

    public CheckableAppAdapter(Context context, List<AppInfo> items) {
        super(context, items);

        initCheckedStates();
    }

    private void initCheckedStates() {
        // A fresh map on each call, so entries for packages no longer in items are dropped and
        // every package starts unchecked.
        checkedStates = new HashMap<>();
        for (AppInfo info : items) {
            checkedStates.put(info.packageName, false);
        }
    }

    @Override
    public void setItems(List<AppInfo> items) {
        super.setItems(items);

        // Changing the list clears every earlier selection.
        initCheckedStates();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo model = this.items.get(position);
        CheckableAppHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_checkable_app, null);
            holder = new CheckableAppHolder(this);

            x.view().inject(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (CheckableAppHolder) convertView.getTag();
        }

        holder.title.setText(model.getTitle());
        holder.icon.setImageDrawable(model.getIcon());
        holder.date.setText(model.label);

        long fileSize = model.size;
        // A size of 0 is treated as not yet known and is handed to SizeBinder with the label. A
        // nonzero size is formatted right away.
        if (fileSize == 0) {
            bindSize(model.packageName, holder.size, model);
        } else {
            String sizeText = DisplayUtils.formatSize(fileSize);
            holder.size.setText(sizeText);
        }

        holder.button.setOnClickListener(new UninstallClickListener(this, model));

        // The listener is attached before setChecked, so when a recycled checkbox takes this row's
        // value the change reaches this row's AppSwitchListener and not the one left by an earlier
        // row.
        holder.checkBox.setTag(model.packageName);
        holder.checkBox.setOnCheckedChangeListener(new AppSwitchListener(this, model, holder));
        holder.checkBox.setChecked(this.checkedStates.get(model.packageName));
        return convertView;
    }

    /**
     * Sets every item's entry to isCheck and does nothing when items is null. Visible checkboxes
     * follow only after the list redraws.
     */
    public void setAllChecked(boolean isCheck) {
        if (items == null) {
            return;
        }
        for (AppInfo model : this.items) {
            this.checkedStates.put(model.packageName, isCheck);
        }
    }

    /**
     * Builds a new list of the items whose entry is true, in list order. For example, if only the
     * second of three packages is checked, the result holds just that item.
     */
    public List<AppInfo> getCheckedItems() {
        List<AppInfo> checkedItems = new ArrayList<>();
        for (AppInfo info : this.items) {
            if (this.checkedStates.get(info.packageName)) {
                checkedItems.add(info);
            }
        }

        return checkedItems;
    }

    /**
     * Gives the label and info to SizeBinder for a size not yet known.
     */
    private void bindSize(String packageName, TextView tv, AppInfo info) {
        SizeBinder.bind(tv, packageName, info);
    }
}
