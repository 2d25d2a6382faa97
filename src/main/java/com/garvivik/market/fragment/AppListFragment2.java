/*
 * Shows one paged list of apps, chosen by a FragmentType argument, with a banner ad in
 * adContainer. The first onResume shows the loading view, sends the first page request through
 * xUtils with responseCallback and starts the banner; later pages are requested when the list asks
 * for more. A fetched page enters through loadNativeAd, loadAppListWithAd or showAppList, and
 * showAppList either builds a fresh adapter or appends, advancing page until it reaches pageCount.
 * The banner tries an IFLYBannerAd first and falls back to a UnifiedBannerView, whose callbacks
 * show or hide the container and the list's bottom margin.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.analytics.agent.PageTracker;
import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.listener.IFLYAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.AppDetailHost;
import com.garvivik.market.R;
import com.garvivik.market.adapter.AppListAdapter;
import com.garvivik.market.http.AppCateDetailParams;
import com.garvivik.market.http.AppParams;
import com.garvivik.market.http.AppResponse;
import com.garvivik.market.http.AppSearchParams;
import com.garvivik.market.http.AppTopicDetailParams;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.receiver.AppStateReceiver;
import com.garvivik.market.util.AdConfig;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.Logger;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.LoadingView;
import com.garvivik.market.view.PullToRefreshListView;
import com.garvivik.market.view.RefreshCallback2;
import com.garvivik.market.view.RetryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.frg_app_list_2)
public class AppListFragment2 extends BaseFragment implements
		RefreshCallback2, RetryListener, UnifiedBannerADListener {

	@ViewInject(R.id.adContainer)
	LinearLayout adContainer;
	@ViewInject(R.id.AppListView)
	PullToRefreshListView listView;
	@ViewInject(R.id.frgLoading)
	LoadingView loadingView;

	AppDetailHost host;
	AppListAdapter adapter;
	IFLYBannerAd bannerAd;
	private UnifiedBannerView bannerView;

	FragmentType type;
	/**
	 * Set in onCreate from the type and sent with every page request; it stays null when the
	 * fragment has no arguments.
	 */
	private String requestType; // for http request
	/**
	 * Search text, topic id or category id depending on type; loadData and getSource read it, and
	 * it can be null for the other list types.
	 */
	private String keyword;

	/**
	 * Number of pages shown so far: 0 before the first page arrives, 1 after a reset, then one
	 * more per appended page; loadData sends it as the page to fetch.
	 */
	int page;
	/**
	 * True between a load-more request from the list and the appended page arriving; showAppList
	 * clears it.
	 */
	boolean loadingMore = false;
	/**
	 * Makes onResume load data and the banner only once, unless onClickForRetry sets it again
	 * after sending the user to the settings.
	 */
	private boolean firstResume = true;

	private Handler handler = new Handler();
	/**
	 * One callback instance receives every page response requested by loadData.
	 */
	private Callback.CommonCallback<AppResponse> responseCallback = new AppCallback(
			this);
	/**
	 * Total page count that showAppList compares page against; while it is still 0, the first page
	 * already counts as the last.
	 */
	int pageCount = 0;
	/**
	 * Express ad views indexed by page number; loadAppListWithAd reuses the entry at the current
	 * page when there is one and otherwise requests new ads.
	 */
	List<NativeExpressADView> adItems = new ArrayList<NativeExpressADView>();
	IFLYAdListener bannerAdListener = new AdListener(this);
	/**
	 * Posted 5 seconds after every banner request and removed in onDestroy, so it cannot run on a
	 * destroyed fragment.
	 */
	private Runnable timeoutTask = new AdRetryTask(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement AppDetailHost, or the cast throws ClassCastException; host
		// then serves as the Context for ads, requests and navigation.
		host = (AppDetailHost) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			type = (FragmentType) args.getSerializable("frg_key_type");
			keyword = args.getString("frg_key_word");
			// Each list type maps to the request type string sent by loadData, for example
			// FRG_HOT_LIST requests hotList.
			switch (type) {
			case FRG_CATE_DETAIL:
				requestType = "cateDetail";
				break;
			case FRG_GOOD_COMMENT:
				requestType = "goodComment";
				break;
			case FRG_HOT_LIST:
				requestType = "hotList";
				break;
			case FRG_NEW_APP_LSIT:
				requestType = "newApp";
				break;
			case FRG_SEARCH_APP:
				requestType = "search";
				break;
			case FRG_SOARING:
				requestType = "soaring";
				break;
			case FRG_TOPIC_DETAIL:
				requestType = "topicDetail";
				break;
			}
		}
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		super.onViewCreated(v, b);
		// Only load-more is used; the list reports through RefreshCallback2, and onRefreshStart
		// treats each call as a load-more.
		listView.setLoadMoreEnabled(true);
		listView.setPullRefreshEnabled(false);
		listView.setRefreshListener(this);
		loadingView.setWaitViewListener(this);
	}

	/**
	 * Hides the list behind the loading view, then starts the page request and the banner
	 * together; the list becomes visible again only when showAppList builds a new adapter.
	 */
	private void showLoadingState() {
		loadingView.setLoadImageResource(R.drawable.loading_dark);
		loadingView.showLoading(R.string.frg_loading_msg);
		listView.setVisibility(View.GONE);
		loadData();
		showBannerAd();
	}

	@Override
	public void onResume() {
		if (firstResume) {
			showLoadingState();
		}
		firstResume = false;
		// AppStateReceiver.stateChanged is a shared static flag; re-setting the same items and
		// notifying redraws every row against the current app state.
		if (AppStateReceiver.stateChanged) {
			if (adapter != null) {
				adapter.setItems(adapter.getItems());
				adapter.notifyDataSetChanged();
			}
			// A soaring list leaves the flag set, so the next reader of the flag still sees it;
			// every other type clears it.
			if (!"soaring".equals(requestType)){
				AppStateReceiver.stateChanged = false;
			}
		}
		super.onResume();
		// Page tracking is reported only for the good-comment and soaring lists, and onPause ends
		// the same pages.
		if (type == FragmentType.FRG_GOOD_COMMENT) {
			PageTracker.onPageStart(getString(R.string.umeng_good_comment));
		} else if (type == FragmentType.FRG_SOARING){
			PageTracker.onPageStart(getString(R.string.umeng_soaring_list));
		}
	}

	public static AppListFragment2 newInstance(FragmentType type) {
		return newInstance(type, null);
	}

	/**
	 * The keyword is stored even when null; it becomes the search text, topic id or category id
	 * depending on type.
	 */
	public static AppListFragment2 newInstance(FragmentType type,
			String keyword) {
		AppListFragment2 fragment = new AppListFragment2();
		Bundle bundle = new Bundle();
		bundle.putSerializable("frg_key_type", type);
		bundle.putString("frg_key_word", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Event(value = R.id.AppListView, type = AdapterView.OnItemClickListener.class)
	private void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Positions at or past the adapter's item count are ignored; clicks rely on an adapter,
		// which exists once the list is visible.
		if (pos < adapter.getCount()) {
			AppModel app = adapter.getItems().get(pos);
			AppDetailActivity.start(host, app.getAppId());
		}
	}

	@Override
	public void onDetach() {
		// Unregisters the adapter that showAppList registered with the host, before the host link
		// goes away.
		if (adapter != null) {
			host.removePackageChangeListener(adapter);
		}
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}
		destroyBanner();
		// Cancels a pending banner timeout so it does not fire after destruction.
		if (handler != null && timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
		}
	}

	@Override
	public void onRefreshStart() {
		// Each load-more requests page number page, the count of pages already shown, and keeps
		// loadingMore set until showAppList appends the result.
		loadingMore = true;
		loadData();
	}

	@Override
	public void onRefreshComplete() {
	}

	private void loadData() {
		AppParams p = new AppParams(requestType);

		// 不同请求类型 构造不同的请求参数 ： 搜索  请求、专题详情请求、分类详情请求
		if (type == FragmentType.FRG_SEARCH_APP) {
			p = new AppSearchParams(requestType);
			((AppSearchParams) p).setKeyword(keyword);
		} else if (type == FragmentType.FRG_TOPIC_DETAIL) {
			p = new AppTopicDetailParams(requestType);
			((AppTopicDetailParams) p).setTopicId(keyword);
		} else if (type == FragmentType.FRG_CATE_DETAIL) {
			p = new AppCateDetailParams(requestType);
			((AppCateDetailParams) p).setCateId(keyword);
		}

		// 设置页码
		p.setPage(page);
		// Example: the first load sends page 0; after one page has been shown, a load-more sends
		// page 1.
		x.http().get(p, responseCallback);
	}

	/**
	 * Source tag handed to the adapter; topic and category lists append their id, so a topic
	 * keyword of 12 gives 3_12.
	 */
	private String getSource() {
		switch (type) {
		case FRG_SEARCH_APP:
			return "9";
		case FRG_NEW_APP_LSIT:
			return "2";
		case FRG_TOPIC_DETAIL:
			return "3_" + keyword;
		case FRG_GOOD_COMMENT:
			return "4";
		case FRG_SOARING:
			return "5";
		case FRG_CATE_DETAIL:
			return "6_" + keyword;
		case FRG_HOT_LIST:
			return "7";
		}
		return "2";
	}

	// 加载广告
	final void loadNativeAd(final boolean reset, final List<AppModel> apps) {

		// 如果无数据显示 直接return
		if (apps == null) {
			return;
		}

		// The NativeAdListener receives apps and reset along with this fragment, so the page
		// travels with the ad request.
		String adId = AdConfig.getNativeAdId(host);
		IFLYNativeAd nativeAd = new IFLYNativeAd(host, adId, new NativeAdListener(this, apps, reset));
		nativeAd.setParameter("app_ver", "1.0");
		nativeAd.loadAd();
	}

	// 显示AppList数据
	final void showAppList(boolean reset, List<AppModel> apps) {
		// reset replaces the whole list: a new adapter tagged with getSource is bound and
		// registered for package changes, the loading view is hidden and page restarts at 1.
		if (reset) {
			adapter = new AppListAdapter(host, apps, getSource());
			listView.setAdapter(adapter);
			host.addPackageChangeListener(adapter);
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			page = 1;
		} else {
			// Appending relies on an adapter from an earlier reset; it also ends the footer's
			// loading state and clears loadingMore.
			adapter.addItems(apps);
			adapter.notifyDataSetChanged();
			listView.onLoadMoreComplete();
			loadingMore = false;
			page += 1;
		}
		// Example: with pageCount 3, the first page sets page to 1 and two appends reach 3, at
		// which point the footer shows all loaded and load-more stays off for this view.
		if (page >= pageCount) {
			listView.showAllLoaded();
			listView.setLoadMoreEnabled(false);
		}
	}

	// 加载Ad数据
	final void loadAppListWithAd(final boolean reset, final List<AppModel> apps) {
		// Example: on page 2 with three cached ad views, adItems.get(2) is inserted and the list
		// shown at once; with only two cached, or on page 0, ten new express ads are requested and
		// the listener carries apps and reset onward.
		if (page == 0 || adItems.size() <= page) {
			ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
			NativeExpressAD expressAd = new NativeExpressAD(host, adSize,
					"YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID",
					new NativeExpressAdListener(this, apps, reset));
			expressAd.loadAD(10);
		} else {
			insertAdItem(apps, adItems.get(page));
			showAppList(reset, apps);
		}
	}

	/**
	 * Inserts the ad as a type 2 row at index 1 when there are at least two apps, otherwise at
	 * index 0; apps must accept add and is changed in place.
	 */
	final void insertAdItem(List<AppModel> apps, NativeExpressADView adView){
		AppModel adRow = new AppModel();
		adRow.type = 2;
		adRow.expressAdView = adView;
		int pos = 0;
		if (apps.size() >= 2) {
			pos = 1;
		}
		apps.add(pos, adRow);
	}

	// /////////////////////////// NetworkUtil start ////////////////////////
	@Override
	public void onClickForRetry(View v) {
		// Without a network the settings app opens and firstResume is set, so the next onResume
		// reloads from scratch with the banner; with a network only the page request is repeated.
		if (NetworkType.TYPE_NONE == NetworkUtils.getNetworkType(host)) {
			firstResume = true;
			AppUtils.openApp(host, "com.android.settings");
		} else {
			loadData();
		}
	}
	// ///////////////////////////// NetworkUtil end ////////////////////////

	@Override
	public void onPause() {
		super.onPause();
		if (type == FragmentType.FRG_GOOD_COMMENT) {
			PageTracker.onPageEnd(getString(R.string.umeng_good_comment));
		} else if (type == FragmentType.FRG_SOARING){
			PageTracker.onPageEnd(getString(R.string.umeng_soaring_list));
		}
	}

	// /////////////////////// 显示banner广告 //////////////////////////

	final void showBannerAd() {
		// Hidden with no list margin until a banner callback such as onADReceive shows it.
		adContainer.setVisibility(View.GONE);
		setAdMargin(0);
		String adId = AdConfig.getBannerAdId(host);
		// createBannerAd may return null, and then UnifiedBannerView is used instead. A banner shown
		// before is destroyed first.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		bannerAd = IFLYBannerAd.createBannerAd(host, adId);
		if (bannerAd != null) {
			bannerAd.setParameter("app_ver", "1.0");
			bannerAd.setParameter("banner_interval", 4);
			bannerAd.setParameter("banner_recycle", true);
			// Clears the container and destroys any unified banner, so only the new IFLY banner is
			// added.
			destroyBanner();
			adContainer.addView(bannerAd);
			bannerAd.loadAd(bannerAdListener);
		} else {
			showUnifiedBanner();
		}
		// Posted whichever banner was chosen; onDestroy takes the task off the handler.
		handler.postDelayed(timeoutTask, 5000);
	}

	/**
	 * bottomMargin is in dp and converted to pixels; the list's layout params are copied and all
	 * four margins reset, with only the bottom one non-zero.
	 */
	final void setAdMargin(int bottomMargin) {
		RelativeLayout.LayoutParams listParam = new RelativeLayout.LayoutParams(
				listView.getLayoutParams());
		listParam.setMargins(0, 0, 0,
				DisplayUtils.dip2px(host, bottomMargin));
		listView.setLayoutParams(listParam);
	}

	final void showUnifiedBanner() {
		if (bannerView != null) {
			destroyBanner();
		}
		bannerView = new UnifiedBannerView(host, "YOUR_GDT_APP_ID",
				"YOUR_GDT_BANNER_POS_ID", this);
		adContainer.addView(bannerView, buildBannerLayoutParams());
		bannerView.loadAD();
	}

	private FrameLayout.LayoutParams buildBannerLayoutParams() {
		Point size = new Point();
		host.getWindowManager().getDefaultDisplay().getSize(size);
		// Full screen width at a 6.4 to 1 ratio; on a 1080 px wide display the height is
		// round(168.75) = 169 px.
		return new FrameLayout.LayoutParams(size.x, Math.round(size.x / 6.4f));
	}

	private void destroyBanner() {
		// removeAllViews also drops an IFLY banner view, but only the unified banner is destroyed
		// here; the IFLY banner is destroyed in showBannerAd and onDestroy.
		adContainer.removeAllViews();
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
	}
	// /////////////////////////// Banner end ////////////////////////

	// /////////////////////////// UnifiedBanner start ////////////////////////
	@Override
	public void onNoAD(AdError error) {
		Logger.log("onNoAD : "
				+ String.format(Locale.getDefault(),
				"onNoAD, error code: %d, error msg: %s",
				error.getErrorCode(), error.getErrorMsg()));
		// A missing unified banner hides the container and gives the list back its bottom space.
		adContainer.setVisibility(View.GONE);
		setAdMargin(0);
	}

	@Override
	public void onADReceive() {
		Logger.log("onADReceive");
		adContainer.setVisibility(View.VISIBLE);
		// 50 dp of bottom margin for the list while the banner shows; onNoAD and onADClosed set it
		// back to 0.
		setAdMargin(50);
	}

	@Override
	public void onADExposure() {
		Logger.log("onADExposure");
	}

	@Override
	public void onADClosed() {
		Logger.log("onADClosed");
		adContainer.setVisibility(View.GONE);
		setAdMargin(0);
	}

	@Override
	public void onADClicked() {
		Logger.log("onADClicked");
	}

	@Override
	public void onADLeftApplication() {
		Logger.log("onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay() {
		Logger.log("onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay() {
		Logger.log("onADCloseOverlay");
	}
	// /////////////////////////// UnifiedBanner end ////////////////////////
}
