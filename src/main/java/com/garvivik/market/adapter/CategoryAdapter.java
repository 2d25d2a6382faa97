/*
 * Shows categories as rounded images. A row view is inflated only when none is recycled; its
 * holder is then injected and stored as the view's tag, and recycled rows get that holder back.
 * Only the image is rebound for each position.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvivik.market.R;
import com.garvivik.market.model.CategoryModel;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CategoryAdapter extends BaseListAdapter<CategoryModel> {
    /**
     * Built once per adapter and shared by every row: the corner radius is 5 dp converted to
     * pixels, and the same drawable shows while loading and on failure.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(5)).setLoadingDrawableId(R.drawable.ic_news)
            .setFailureDrawableId(R.drawable.ic_news).setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    public CategoryAdapter(Context context, List<CategoryModel> apps) {
        super(context, apps);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup container) {
        CategoryHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.category_list_item, null);
            holder = new CategoryHolder(this);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        // Rebinding the image on every call is what replaces the old picture in a recycled row.
        CategoryModel item = this.items.get(index);
        x.image().bind(holder.imageView, item.getImageUrl(), this.imageOptions);
        return convertView;
    }
}
