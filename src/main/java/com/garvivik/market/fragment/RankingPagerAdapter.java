/*
 * Pages a fixed list of child fragments and takes each tab title from a two-entry array by
 * position, so the list must hold at most two fragments or getPageTitle reads past the array.
 */
package com.garvivik.market.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class RankingPagerAdapter extends FragmentPagerAdapter {

	private final String[] titles = { "好评榜", "飙升榜" };
	private List<Fragment> fragments;

	public RankingPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override public int getCount() {
		return fragments.size();
	}

	@Override public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
