/*
 * Shows one app's detail screen. onCreate measures the action bar and header, then loadDetail
 * fetches the app named by the app_id extra while a LoadingView waits; a failed or unsuccessful
 * response turns that view into a retry state, and retrying calls loadDetail again. On success
 * showDetail fills the header and builds the detail, comment and teach tabs around the same model.
 * Only then does it swap the LoadingView for the content. From then on the tabs report their
 * scrolling through onIndexChanged, which moves the header and keeps all three tabs at one offset.
 */
package com.garvivik.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvivik.market.fragment.AppCommentFragment;
import com.garvivik.market.fragment.AppDetailFragment;
import com.garvivik.market.fragment.AppTeachFragment;
import com.garvivik.market.http.AppDetailParams;
import com.garvivik.market.http.AppDetailResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.AppDetailModel;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.view.LoadingView;
import com.garvivik.market.view.PagerSlidingTabStrip;
import com.garvivik.market.view.RetryListener;

import org.xutils.x;

/**
 * App detail: header and the detail, comments and teach tabs.
 */
public class AppDetailActivity extends AppDetailHost implements AppDetailListener, RetryListener {

	/**
	 * Static, so every detail activity shares them; each onCreate recomputes actionBarHeight and
	 * headerOffset and resets scrollY to 0, so they hold the values of the latest one created.
	 */
	public static int actionBarHeight;
	public static int headerOffset;
	public static int scrollY;
	public static int defaultScrollOffset;

	private LoadingView loadingView;
	private View content;
	private ViewPager pager;
	private AppDetailFragment detailFragment;
	private AppCommentFragment commentFragment;
	private AppTeachFragment teachFragment;

	public static void start(Context context, String appId) {
		context.startActivity(new Intent(context, AppDetailActivity.class).putExtra("app_id", appId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);
		TypedValue value = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
		// Turns the theme's actionBarSize dimension into pixels for this display, for example 56
		// dp at density 3 gives 168 px.
		actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
		// The header's height in activity_app_detail.
		headerOffset = DisplayUtils.dip2px(this, 96);
		scrollY = 0;
		content = findViewById(R.id.detail_content);
		loadingView = (LoadingView) findViewById(R.id.detail_loading);
		// Registers this activity as the RetryListener, whose onClickForRetry reruns loadDetail.
		loadingView.setWaitViewListener(this);
		loadDetail();
	}

	private void loadDetail() {
		loadingView.setLoadImageResource(R.drawable.app_loading);
		loadingView.showLoading(R.string.label_loading);
		// The id is read from the intent on every call, so a retry repeats the same request.
		x.http().get(new AppDetailParams(getIntent().getStringExtra("app_id")), new SimpleCallback<AppDetailResponse>() {
			@Override
			public void onSuccess(AppDetailResponse response) {
				if (response.isSuccess()) {
					showDetail(response.getData());
				} else {
					// A response that arrives but is not successful is shown as the same failure
					// as a network error, with null as the throwable.
					onError(null, false);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				loadingView.setFailImageResource(R.drawable.loading_failed);
				loadingView.setFailText(R.string.loading_failed);
				loadingView.setRetryText(R.string.btn_for_reload);
			}
		});
	}

	@Override
	public void onClickForRetry(View view) {
		loadDetail();
	}

	private void showDetail(AppDetailModel model) {
		x.image().bind((ImageView) findViewById(R.id.detail_icon), model.getIconUrl());
		((TextView) findViewById(R.id.detail_name)).setText(model.getAppName());
		((TextView) findViewById(R.id.detail_version)).setText(getString(R.string.detail_version, model.getVersionName()));
		((RatingBar) findViewById(R.id.detail_rating)).setRating(model.getRating());
		// The detail tab gets the model through its arguments under app_detail_key; the comment
		// and teach tabs get it through newInstance.
		Bundle args = new Bundle();
		args.putSerializable("app_detail_key", model);
		detailFragment = new AppDetailFragment();
		detailFragment.setArguments(args);
		detailFragment.setCallback(this);
		commentFragment = AppCommentFragment.newInstance(model);
		commentFragment.setListener(this);
		teachFragment = AppTeachFragment.newInstance(model);
		teachFragment.setListener(this);
		// Only the detail and comment tabs hear package and download broadcasts; the teach tab is
		// not registered.
		addPackageChangeListener(detailFragment);
		addPackageChangeListener(commentFragment);
		final Fragment[] pages = { detailFragment, commentFragment, teachFragment };
		final int[] titles = { R.string.detail_tab_detail, R.string.detail_tab_comment, R.string.detail_tab_teach };
		pager = (ViewPager) findViewById(R.id.detail_pager);
		// A limit of pages.length - 1 (2 here) keeps every tab alive whichever one is shown, so
		// onIndexChanged can scroll all three.
		pager.setOffscreenPageLimit(pages.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(titles[position]);
			}
		});
		((PagerSlidingTabStrip) findViewById(R.id.detail_tabs)).setViewPager(pager);
		// The content becomes visible only now, once the pager and fragments exist, because
		// onIndexChanged uses them.
		loadingView.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides the header away by the shown tab's offset (at most the header's height) and scrolls
	 * the other tabs to it, so that the three tabs share one position under the header. Hidden tabs
	 * report their offsets too, whenever they are laid out, so scrollY itself is not used.
	 */
	@Override
	public void onIndexChanged(int scrollY) {
		int current = pager.getCurrentItem();
		// Example: on tab 1 with a comment offset of 40, the content moves up 40 px and all three
		// tabs, the reporting one included, scroll to 40. The assignment writes the parameter,
		// which hides the static field, so AppDetailActivity.scrollY keeps its value.
		scrollY = current == 0 ? detailFragment.getScrollPosition()
				: current == 1 ? commentFragment.getScrollOffset() : teachFragment.getScrollOffset();
		content.setTranslationY(-scrollY);
		detailFragment.scrollToPosition(scrollY);
		commentFragment.scrollTo(scrollY);
		teachFragment.scrollTo(scrollY);
	}
}
