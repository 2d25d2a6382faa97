/*
 * Shows picked screenshot paths in a list whose last item is an add slot rather than a picture.
 * Every other position loads its bitmap through the BitmapLoader and gets a remove listener on its
 * thumbnail. countView is the text that ScreenshotRemoveListener rewrites with the picture count.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.util.BitmapLoader;

import java.util.List;

import org.xutils.x;

public class ScreenshotAdapter extends BaseListAdapter<String> {
    private BitmapLoader imageLoader;
    TextView countView;

    public ScreenshotAdapter(Context context, List<String> items,
            BitmapLoader imageLoader, TextView tv) {
        super(context, items);
        this.imageLoader = imageLoader;
        this.countView = tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.listitem_screenshot,
                    null);
            holder = new ItemHolder(this);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // A recycled row may be an add slot that was hidden.
        holder.container.setVisibility(View.VISIBLE);
        // The last item is the add slot, shown with the add icon and no thumbnail. Once five
        // pictures precede it the slot is hidden, e.g. six items hide position 5.
        if (position == items.size() - 1) {
            holder.badge.setImageResource(R.drawable.ic_shot_normal);
            holder.thumbnail.setVisibility(View.GONE);

            if (position >= 5) {
                holder.container.setVisibility(View.GONE);
            }
        } else {
            String pic = items.get(position);
            holder.badge.setImageBitmap(imageLoader.load(pic));
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail
                    .setOnClickListener(new ScreenshotRemoveListener(this,
                            position));
        }

        return convertView;
    }
}
