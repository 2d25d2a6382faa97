/*
 * Shows one app's tutorial entries inside the app-detail screen, as a simpler sibling of the
 * comment tab: a single request with no paging and no download panel. The model arrives in the
 * arguments, and onViewCreated sets the retry listener, sizes the loading view, installs scroll
 * listeners and starts the request. TeachCallback receives the result and shares listView,
 * relatedAdapter, loadingView and host with this fragment. getScrollOffset and scrollTo keep the
 * tab aligned with AppDetailActivity.headerOffset.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.analytics.agent.PageTracker;
import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.AppDetailHost;
import com.garvivik.market.AppDetailListener;
import com.garvivik.market.R;
import com.garvivik.market.adapter.TeachAdapter;
import com.garvivik.market.http.AppTeachParams;
import com.garvivik.market.http.AppTeachResponse;
import com.garvivik.market.model.AppDetailModel;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.ListenerScrollView;
import com.garvivik.market.view.LoadingView;
import com.garvivik.market.view.RetryListener;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_app_teach)
public class AppTeachFragment extends BaseFragment implements
		RetryListener  {

	/**
	 * The key must match the one onCreate reads.
	 */
	public static AppTeachFragment newInstance(AppDetailModel model) {

		AppTeachFragment fragment = new AppTeachFragment();

		Bundle args = new Bundle();
		args.putSerializable("app_detail_key", model);

		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(AppDetailListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement AppDetailHost fails here; it serves as the Context for
		// all helpers below.
		host = (AppDetailHost) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {

			model = (AppDetailModel) args
					.getSerializable("app_detail_key");
			appPackage = model.getPackageName();
		}
	}

	/**
	 * Height is the screen height minus the action bar, DisplayUtils.dip2px(host, 47) and
	 * DisplayUtils.getStatusBarHeight(host). For example, 1920-144-141-72 = 1563.
	 */
	private void adjustLoadingHeight() {
		int actionBarSize = AppDetailActivity.actionBarHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DisplayUtils.getScreenSize(host)[0],
				DisplayUtils.getScreenSize(host)[1] - actionBarSize - DisplayUtils.dip2px(host, 47) - 
				DisplayUtils.getStatusBarHeight(host));
		loadingView.setLayoutParams(params);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		loadingView.setWaitViewListener(this);

		adjustLoadingHeight();
		listView.setOnScrollListener(new ListScrollListener(
				this));
		// Either view may be the visible one, so both report scrolling.
		scrollView.setOnScrollListener(new OffsetListener(
				this));

		showLoading();//请求加载列表数据
	}

	private void showLoading() {

		loadingView.setLoadImageResource(R.drawable.app_loading);
		loadingView.showLoading(R.string.label_loading);

		// The list stays hidden until TeachCallback shows it.
		listView.setVisibility(View.GONE);

		requestTeach();
	}

	private void requestTeach() {//加载列表

		AppTeachParams params = new AppTeachParams();
		params.setPackageName(appPackage);

		x.http().get(params, teachCallback);
	}

	/**
	 * Same padding idea as the comment tab but without the 54 dp bottom panel. Example: 1920 - 72
	 * - 141 + headerOffset 600 = 2307, so midReserved 1800 gives a 507 px footer. No footer is
	 * added when midReserved is at least contentHeight.
	 */
	final void addFooterSpacer(int midReserved) {//动态计算之后的页脚的高度
		int screenWidth = DisplayUtils.getScreenSize(host)[0];
		int screenHeight = DisplayUtils.getScreenSize(host)[1];
		int titleBarHeight = DisplayUtils.getStatusBarHeight(host);
		int topBarHeight = DisplayUtils.dip2px(host, 47);
		int contentHeight = screenHeight - titleBarHeight - topBarHeight
				+ AppDetailActivity.headerOffset;
		if (contentHeight > midReserved) {
			// The old spacer is dropped first so that repeated calls leave one footer.
			if (footerView != null)
				listView.removeFooterView(footerView);

			footerView = new LinearLayout(host);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					screenWidth, contentHeight - midReserved);
			footerView.setLayoutParams(params);
			listView.addFooterView(footerView);
		}
	}

	@Override
	public void onClickForRetry(View view) {
		if (NetworkType.TYPE_NONE == NetworkUtils
				.getNetworkType(host)) {
			AppUtils.openApp(host, "com.android.settings");
		} else {
			// Unlike the comment tab, retry here requests again without resetting the loading view
			// or hiding the list.
			requestTeach();
		}
	}

	public void scrollTo(int yOffset) {
		// Nothing happens before the list is injected, which also keeps getScrollOffset from being
		// asked for the default offset.
		if (listView == null)
			return;

		if (Math.abs(yOffset - getScrollOffset()) < 5)
			return;

		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			// Here the first item is position 0, since getScrollOffset reads the top of item 0.
			listView.setSelectionFromTop(0, -yOffset);
		} else if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
			scrollView.scrollTo(0, yOffset);
		}
	}

	/**
	 * A list scrolled past its first item reports headerOffset, and the result is capped at
	 * headerOffset. For example, a child top of -120 gives 120.
	 */
	public int getScrollOffset() {
		if (listView == null && scrollView == null)
			return AppDetailActivity.defaultScrollOffset;

		int result = AppDetailActivity.headerOffset;
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			int first = listView.getFirstVisiblePosition();
			if (first == 0) {
				View child = listView.getChildAt(0);
				if (child != null)
					result = -child.getTop();
				
			}
		} else if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
			result = scrollView.getScrollY();
		}

		if (result > AppDetailActivity.headerOffset)
			result = AppDetailActivity.headerOffset;
		
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume.
		PageTracker.onPageEnd(getString(R.string.page_app_teach));
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(getString(R.string.page_app_teach));
	}

	private Callback.CommonCallback<AppTeachResponse> teachCallback = new TeachCallback(
			this);


	@ViewInject(R.id.fragment_app_teach_listview)
	ListView listView;
	TeachAdapter relatedAdapter;
	@ViewInject(R.id.fragment_app_teach_scrollview)
	ListenerScrollView scrollView;
	@ViewInject(R.id.loading)
	LoadingView loadingView;

	private LinearLayout footerView;

	private String appPackage;
	AppDetailHost host;
	private AppDetailModel model;
	AppDetailListener listener;

}
