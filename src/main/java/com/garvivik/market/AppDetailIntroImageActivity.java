/*
 * Pages full screen through a list of screenshot URLs, starting at the page given to start. Each
 * page is an ImageView made when the pager asks for it, loaded through xUtils, and removed from
 * the container when the pager discards it.
 */
package com.garvivik.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.xutils.x;

import java.util.ArrayList;

/**
 * The screenshots full size, opened at one of them.
 */
public class AppDetailIntroImageActivity extends Activity {

	public static void start(Context context, ArrayList<String> screenshots, int position) {
		context.startActivity(new Intent(context, AppDetailIntroImageActivity.class)
				.putStringArrayListExtra("screenshots", screenshots).putExtra("position", position));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_image);
		// start must have put the list, since getCount reads its size.
		final ArrayList<String> screenshots = getIntent().getStringArrayListExtra("screenshots");
		ViewPager pager = (ViewPager) findViewById(R.id.intro_image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return screenshots.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object returned by instantiateItem is the ImageView itself, so the
				// match is by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				x.image().bind(image, screenshots.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// ViewPager clamps a position outside the list to its ends; with no extra the first
		// screenshot shows.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
