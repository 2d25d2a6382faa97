/*
 * Lists tutorial entries behind one fixed header row: position 0 inflates the group header, and
 * position n shows entry n-1 with its title and image. The count and the two view types account
 * for the header, so header and entry views recycle separately. Images load through xUtils with a
 * horizontal placeholder shown while loading and on failure.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvivik.market.R;
import com.garvivik.market.model.AppTeachModel;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TeachAdapter extends BaseListAdapter<AppTeachModel> {

    /**
     * Shared by every row's image load; FIT_XY stretches the picture to the view's bounds without
     * keeping its aspect ratio.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(
                    R.drawable.ic_image_placeholder_horizontal)
            .setFailureDrawableId(
                    R.drawable.ic_image_placeholder_horizontal)
            .setImageScaleType(
                    ImageView.ScaleType.FIT_XY)
            .build();

    public TeachAdapter(Context context, List<AppTeachModel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                // The header has no data to bind, so a recycled header view is returned unchanged.
                if (convertView == null) {
                    convertView = getInflater().inflate(
                            R.layout.list_group_teach, null);
                }
                break;
            case 1:
                // Shifted by one for the header, e.g. position 1 shows items.get(0).
                AppTeachModel teach = items.get(position - 1);
                TeachViewHolder holder;
                if (convertView == null) {
                    convertView = getInflater().inflate(
                            R.layout.listitem_teach, null);
                    holder = new TeachViewHolder(this);
                    x.view().inject(holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (TeachViewHolder) convertView.getTag();
                }
                String title = teach.getTitle();
                String image = teach.getImage();
                // An empty title or image hides its view. The other branch sets the view visible
                // again because a recycled row may have hidden it.
                if(TextUtils.isEmpty(title)){
                    holder.titleText.setVisibility(View.GONE);
                }else{
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(teach.getTitle());
                }
                if(TextUtils.isEmpty(image)){
                    holder.imageView.setVisibility(View.GONE);
                }else{
                    holder.imageView.setVisibility(View.VISIBLE);
                    x.image().bind(holder.imageView, teach.getImage(),imageOptions);                    
                }

                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Adds the header row to the base count.
        return super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
