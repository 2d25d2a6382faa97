/*
 * Runs the market's home screen: a pager of tabs whose count comes from the main_tabs string
 * array, a search box, and buttons to the downloads and updates screens. The pager builds each
 * tab's fragment by position, and the tab strip follows the pager. onCreate also starts a version
 * check that offers an update dialog once the server answers.
 */
package com.garvivik.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.garvivik.market.fragment.AppListFragment;
import com.garvivik.market.fragment.AppListFragment2;
import com.garvivik.market.fragment.CategoryFragment;
import com.garvivik.market.fragment.FragmentType;
import com.garvivik.market.fragment.RankingTabsFragment;
import com.garvivik.market.fragment.TopicListFragment;
import com.garvivik.market.http.AppVersionParams;
import com.garvivik.market.http.AppVersionResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.AppNewVersion;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.view.AppUpdateDialog;
import com.garvivik.market.view.PagerSlidingTabStrip;

import org.xutils.x;

/**
 * The launcher: the market's tabs, a search box and the entries to downloads and updates.
 */
public class MainActivity extends AppDetailHost implements View.OnClickListener {
	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		searchEdit = (EditText) findViewById(R.id.main_search_edit);
		findViewById(R.id.main_search_button).setOnClickListener(this);
		findViewById(R.id.main_downloads).setOnClickListener(this);
		findViewById(R.id.main_updates).setOnClickListener(this);
		// The array's length sets the tab count, so its titles must line up with the positions in
		// getItem.
		final String[] titles = getResources().getStringArray(R.array.main_tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return AppListFragment2.newInstance(FragmentType.FRG_NEW_APP_LSIT);
				case 1:
					return AppListFragment2.newInstance(FragmentType.FRG_HOT_LIST);
				case 2:
					return RankingTabsFragment.newInstance();
				case 3:
					return CategoryFragment.newInstance();
				case 4:
					return TopicListFragment.newInstance();
				}
				// Any position not listed, such as a sixth title, gets a plain AppListFragment.
				return new AppListFragment();
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.main_tabs);
		tabs.setViewPager(pager);
		// The same color marks the indicator and the selected tab's text.
		tabs.setIndicatorColor(0xFF1E88E5);
		tabs.setSelectedTextColor(0xFF1E88E5);
		checkVersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_button:
			// Sends the trimmed text as keyword and title; an empty box still opens a search with
			// an empty keyword.
			CommonActivity.search(this, searchEdit.getText().toString().trim());
			break;
		case R.id.main_downloads:
			startActivity(new Intent(this, DownloadMgActivity.class));
			break;
		case R.id.main_updates:
			startActivity(new Intent(this, ModuleUpdateActivity.class));
			break;
		}
	}

	/**
	 * Offers the update dialog when the server has a higher version code of this app.
	 */
	private void checkVersion() {
		x.http().get(new AppVersionParams(), new SimpleCallback<AppVersionResponse>() {
			@Override
			public void onSuccess(AppVersionResponse response) {
				AppNewVersion version = response.getData();
				// The answer arrives asynchronously, so isFinishing stops a dialog from being
				// shown on a closing activity. Example: a server version code of 12 against an
				// installed 11 shows the dialog; 11 against 11 does not. Only onSuccess is
				// overridden here.
				if (response.isSuccess() && !isFinishing()
						&& version.getVersionCode() > AppUtils.getVersionCode(MainActivity.this, getPackageName())) {
					new AppUpdateDialog(MainActivity.this, version).show();
				}
			}
		});
	}
}
