/*
 * List adapter for app rows. View type 0 is drawn here with a download-aware AppViewHolder that
 * shows name, title, download count, size and icon. Every other view type goes to the base class's
 * bindItemView.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.util.DisplayUtils;

import org.xutils.x;

import java.util.List;

public class AppListAdapter extends BaseAppAdapter {

    public AppListAdapter(Context context, List<AppModel> items, String source) {
        super(context, items, source);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppModel model = this.items.get(position);
        int type = getItemViewType(position);
        if (type == 0) {
            DownloadTask task = model.getDownloadTask();
            AppViewHolder holder;
            // A new row gets a holder bound to this model's task and refreshed at once. A recycled
            // row reuses the holder from its tag and rebinds it to the new task, so the download
            // state follows the item now shown.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.list_item_installed_app, null);
                holder = new AppViewHolder(this, convertView, task);
                convertView.setTag(holder);
                holder.refreshViews();
            } else {
                holder = (AppViewHolder) convertView.getTag();
                holder.bindTask(task);
            }
            holder.subtitle.setText(model.getName());
            holder.title.setText(model.getTitle());
            holder.downloadCount.setText("下载次数：" + model.getDownloadCount());
            // A size of 0 leaves the label empty instead of showing a formatted zero.
            String sizeValue = model.getSize() == 0 ? "" : DisplayUtils.formatSize(model.getSize());
            holder.size.setText(sizeValue);
            x.image().bind(holder.icon, model.getIconUrl(), imageOptions);
            return convertView;
        }

        // Row types other than 0 are built by BaseAppAdapter.bindItemView with the same model and
        // position.
        return bindItemView(convertView, type, model, position);
    }

}
