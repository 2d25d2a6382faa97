/*
 * Feeds a ViewPager with topic banners. Each page is a freshly inflated topic_view whose image
 * loads the topic's image URL center-cropped with a default banner while loading or on failure,
 * and whose click goes to a TopicClickListener built with this adapter and the topic. setTopics
 * swaps the list, and because getItemPosition answers POSITION_NONE the pager rebuilds every page.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvivik.market.R;
import com.garvivik.market.model.TopicModel;
import com.garvivik.market.view.OnTopicClickListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TopicPagerAdapter extends PagerAdapter {
	private List<TopicModel> topics;
	private Context context;
	private ImageOptions imageOptions;
	OnTopicClickListener listener;

	public TopicPagerAdapter(Context context) {
		this.context = context;
		imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.bg_topic_default)
				.setFailureDrawableId(R.drawable.bg_topic_default).build();
	}

	public void setTopics(List<TopicModel> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}

	public void setListener(OnTopicClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// setTopics must have run with a non-null list before the pager asks for the count.
		return topics.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager each existing page is gone, so notifyDataSetChanged
		// destroys and re-creates all pages instead of keeping old ones.
		return POSITION_NONE;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Since getCount is the list size, position is always below it and the modulo leaves it
		// unchanged.
		TopicModel model = topics.get(position % topics.size());
		View layout = LayoutInflater.from(context).inflate(R.layout.topic_view,
				container, false);
		ImageView image = (ImageView) layout.findViewById(R.id.topic_image);

		x.image().bind(image, model.getImageUrl(), imageOptions);
		image.setOnClickListener(new TopicClickListener(this, model));
		container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The page view itself is the key object, which isViewFromObject matches by identity and
		// destroyItem removes.
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
