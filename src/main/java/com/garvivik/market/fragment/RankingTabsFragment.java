/*
 * Shows two ranking lists in a ViewPager with a styled tab strip. Each page is an AppListFragment2
 * told its list type through the "frg_key_type" argument. onViewCreated reads the display metrics,
 * builds the pages, and then binds and styles the strip.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.garvivik.market.AppDetailHost;
import com.garvivik.market.R;
import com.garvivik.market.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frg_ranking_tabs)
public class RankingTabsFragment extends BaseFragment {

	@ViewInject(R.id.tabs) private PagerSlidingTabStrip tabStrip;
	@ViewInject(R.id.pager) private ViewPager viewPager;
	private List<Fragment> fragments;
	private DisplayMetrics metrics;
	private AppDetailHost activity;
	
	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement AppDetailHost, or this cast throws ClassCastException.
		this.activity = (AppDetailHost) activity;
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		metrics = getResources().getDisplayMetrics();
		// Pages come first so the pager already has its adapter when the strip is bound to it.
		setupPages();
		bindTabs();
	}
	
	private void bindTabs() {
		this.tabStrip.setViewPager(this.viewPager);
		styleTabs();
	}
	
	private void styleTabs() {
		tabStrip.setShouldExpand(true);
		// The divider color has zero alpha, so dividers are not visible.
		tabStrip.setDividerColor(Color.parseColor("#00000000"));
		// Sizes are converted to pixels with the display metrics. At a density of 2.0, the 3 dp
		// indicator becomes 6 px and the 0 dp underline stays 0. At a scaled density of 2.0, 16 sp
		// text becomes 32 px.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.metrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.metrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, this.metrics));
		tabStrip.setIndicatorColor(Color.parseColor("#FFFFFF"));
		tabStrip.setTextColor(Color.parseColor("#9DE6FF"));
		tabStrip.setSelectedTextColor(Color.parseColor("#FFFFFF"));
		tabStrip.setTabBackground(0);
	}
	
	private void setupPages() {
		AppListFragment2 goodCommentFragment = new AppListFragment2();
		Bundle args = new Bundle();
		args.putSerializable("frg_key_type", FragmentType.FRG_GOOD_COMMENT);
		goodCommentFragment.setArguments(args);

		AppListFragment2 soaringFragment = new AppListFragment2();
		args = new Bundle();
		args.putSerializable("frg_key_type", FragmentType.FRG_SOARING);
		soaringFragment.setArguments(args);

		// List order sets tab order and must match the titles in RankingPagerAdapter, with good
		// comment first and soaring second.
		fragments = new ArrayList<Fragment>();
		fragments.add(goodCommentFragment);
		fragments.add(soaringFragment);

		// The child fragment manager is used because the pages live inside this fragment.
		viewPager.setAdapter(new RankingPagerAdapter(getChildFragmentManager(), fragments));
	}

	public static RankingTabsFragment newInstance() {
		return new RankingTabsFragment();
	}
}
