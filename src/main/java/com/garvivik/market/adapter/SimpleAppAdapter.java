/*
 * Draws every row as a category-style app row: an icon and label from the AppModel plus download
 * controls driven by the model's DownloadTask through SimpleAppHolder.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.market.R;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SimpleAppAdapter extends BaseAppAdapter {
	private ImageOptions cardImageOptions;

	public SimpleAppAdapter(Context context, List<AppModel> infos,
			String source) {
		super(context, infos, source);
		// Same radius and placeholders as the inherited imageOptions, held as a separate instance
		// for the row icons.
		cardImageOptions = new ImageOptions.Builder()
				.setRadius(DensityUtil.dip2px(5))
				.setLoadingDrawableId(R.drawable.ic_launcher)
				.setFailureDrawableId(R.drawable.ic_launcher).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppModel appInfo = items.get(position);
		DownloadTask downloadInfo = appInfo.getDownloadTask();

		SimpleAppHolder holder;
		// Every position uses this one layout and holder, and rows do not go through bindItemView.
		// A new holder redraws at once; a recycled one redraws through bindTask with this
		// position's task.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.category_detail_item,
					null);
			holder = new SimpleAppHolder(this, convertView, downloadInfo);
			convertView.setTag(holder);
			holder.refreshViews();
		} else {
			holder = (SimpleAppHolder) convertView.getTag();
			holder.bindTask(downloadInfo);
		}

		holder.label.setText(appInfo.getLabel());
		x.image().bind(holder.icon, appInfo.getIconUrl(), cardImageOptions);
		return convertView;
	}
}
