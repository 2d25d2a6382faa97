/*
 * Shows topics as banner images with 16 dp rounded corners. Recycled row views are reused through
 * a holder stored in each view's tag. addItems changes the backing list in place, and telling the
 * list view to redraw is left to the caller.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvivik.market.R;
import com.garvivik.market.model.TopicModel;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TopicAdapter extends BaseListAdapter<TopicModel> {
    /**
     * Shared by every row; the same banner drawable stands in while loading and when a load fails.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(16)).setLoadingDrawableId(R.drawable.ic_banner)
            .setFailureDrawableId(R.drawable.ic_banner).setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    public TopicAdapter(Context context, List<TopicModel> apps) {
        super(context, apps);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup container) {
        TopicModel item = this.items.get(index);
        TopicHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.topic_list_item, null);
            holder = new TopicHolder(this);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }
        // The image is rebound on every call, so a recycled row always shows the topic at its
        // current position.
        x.image().bind(holder.imageView, item.getImageUrl(), this.imageOptions);
        return convertView;
    }

    @Override
    public void addItems(List<TopicModel> apps) {
        // While the backing list is null the new topics are not stored anywhere, and no notify is
        // issued here either way.
        if (this.items != null) {
            this.items.addAll(apps);
        }
    }
}
