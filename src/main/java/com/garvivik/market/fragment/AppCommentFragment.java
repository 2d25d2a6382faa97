/*
 * Shows one app's comments inside the app-detail screen, together with a download panel and a way
 * to post a new comment. The AppDetailModel travels in the fragment arguments and is read back in
 * onCreate. onViewCreated then wires the listeners, sizes the loading view, requests the first
 * page and binds the download panel, so onAttach must already have set host and downloadManager.
 * Page results arrive through CommentCallback and post results through SubmitCallback; both share
 * page, isLoadingMore, listView, adapter and pendingComment with this fragment. getScrollOffset
 * and scrollTo keep this tab's scroll position in step with AppDetailActivity.headerOffset.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.analytics.agent.PageTracker;
import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.AppDetailHost;
import com.garvivik.market.AppDetailListener;
import com.garvivik.market.PackageChangeListener;
import com.garvivik.market.R;
import com.garvivik.market.adapter.CommentAdapter;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.http.AppCommentParams;
import com.garvivik.market.http.AppCommentResponse;
import com.garvivik.market.http.CommentAppParams;
import com.garvivik.market.http.CommonResponse;
import com.garvivik.market.model.AppCommentModel;
import com.garvivik.market.model.AppDetailModel;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.ListenerScrollView;
import com.garvivik.market.view.LoadingView;
import com.garvivik.market.view.PullToRefreshListView;
import com.garvivik.market.view.RefreshCallback2;
import com.garvivik.market.view.RetryListener;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_app_comment)
public class AppCommentFragment extends BaseFragment implements
		RefreshCallback2, RetryListener,
		PackageChangeListener {

	/**
	 * Puts the model under "app_detail_key"; onCreate reads the same key, so the two must match.
	 */
	public static AppCommentFragment newInstance(AppDetailModel model) {

		AppCommentFragment fragment = new AppCommentFragment();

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
		// The cast fails at attach time if the activity does not implement AppDetailHost; host is
		// then the Context for every size, network and install helper below.
		host = (AppDetailHost) activity;
		downloadManager = DownloadManager.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {

			model = (AppDetailModel) args
					.getSerializable("app_detail_key");
			// appPackage is cached because the request, package-change and download-change paths
			// all compare against it.
			appPackage = model.getPackageName();
		}
	}

	/**
	 * Same as the teach tab, but a further DisplayUtils.dip2px(host, 54) is subtracted for the bottom
	 * download panel.
	 */
	private void adjustLoadingHeight() {//获取默认状态下列表的高度
		int actionBarSize = AppDetailActivity.actionBarHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DisplayUtils.getScreenSize(host)[0],
				DisplayUtils.getScreenSize(host)[1] - actionBarSize - DisplayUtils.dip2px(host, 47) - 
				DisplayUtils.getStatusBarHeight(host) - DisplayUtils.dip2px(host, 54));
		loadingView.setLayoutParams(params);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// With pull refresh off, the refresh callback here serves load-more, so onRefreshStart
		// marks isLoadingMore before fetching the next page.
		listView.setLoadMoreEnabled(true);
		listView.setPullRefreshEnabled(false);

		listView.setRefreshListener(this);
		loadingView.setWaitViewListener(this);

		adjustLoadingHeight();//获取默认状态下列表的高度

		// Either the list or the scroll view may be the visible one, and getScrollOffset and
		// scrollTo pick by visibility, so both report scrolling.
		listView.setOnScrollListener(new CommentListViewScrollListener(this));
		scrollView
				.setOnScrollListener(new DetailScrollListener(this));

		showLoading();//请求加载列表数据

		// The download panel is bound straight away, independent of whether the comment request
		// succeeds.
		bindDownloadPanel();//初始化下载面板
	}

	private void showLoading() {

		loadingView.setLoadImageResource(R.drawable.app_loading);
		loadingView.showLoading(R.string.label_loading);

		// The list stays hidden until a callback shows it; until then getScrollOffset reads the
		// scroll view or falls back to headerOffset.
		listView.setVisibility(View.GONE);

		requestComments();
	}

	private void requestComments() {//加载列表

		AppCommentParams params = new AppCommentParams();
		params.setPackageName(appPackage);
		// page is never assigned in this class, so its current value, starting from the int
		// default 0, decides which page is fetched.
		params.setPage(page);

		x.http().get(params,
				commentCallback);
	}

	/**
	 * Pads a short list with a blank footer so its content is at least the visible area plus
	 * headerOffset. Example: screen 1920, status bar 72, 47 dp = 141, 54 dp = 162, headerOffset
	 * 600 gives contentHeight 2145; with midReserved 1500 the footer is 645 px. If midReserved is
	 * not smaller, nothing changes and any earlier spacer stays.
	 */
	final void addBottomPadding(int midReserved) {//动态计算之后的页脚的高度
		int screenWidthPx = DisplayUtils.getScreenSize(host)[0];
		int screenHeightPx = DisplayUtils.getScreenSize(host)[1];
		int titleBarHeight = DisplayUtils.getStatusBarHeight(host);
		int topBarHeight = DisplayUtils.dip2px(host, 47);
		int bottomBarHeight = DisplayUtils.dip2px(host, 54);
		int contentHeight = screenHeightPx - titleBarHeight - topBarHeight
				- bottomBarHeight + AppDetailActivity.headerOffset;
		if (contentHeight > midReserved) {
			if (footerView != null) {
				// Removing the previous spacer first keeps repeated calls from stacking footers.
				listView.removeFooterView(footerView);
			}

			footerView = new View(host);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					screenWidthPx, contentHeight - midReserved);
			footerView.setLayoutParams(params);
			listView.setFooterViewIsNoDataView(true);
			listView.addFooterView(footerView);
			// Once the spacer is added, load-more is switched off, so no further pages are
			// requested.
			listView.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onClickForRetry(View view) {
		// With no network, retry opens the system settings package instead of reloading; otherwise
		// showLoading resets the view and requests again.
		if (NetworkType.TYPE_NONE == NetworkUtils
				.getNetworkType(host)) {
			AppUtils.openApp(host, "com.android.settings");
		} else {
			showLoading();
		}
	}

	@Override
	public void onRefreshStart() {

		isLoadingMore = true;
		requestComments();
	}

	private void bindDownloadPanel() {//初始化下载面板
		String packageName = model.getPackageName();
		int versionCode = model.getVersionCode();
		DownloadTask task = downloadManager.getTask(packageName,
				versionCode);
		task.setLabel(model.getAppName());
		task.setPackageName(packageName);
		task.setIconUrl(model.getIconUrl());
		task.setAutoResume(true);
		task.setAutoRename(false);
		task.setVersionName(model.getVersionName());
		task.setDownloadUrl(model.getDownloadUrl());
		task.setFilePath(downloadManager.getFilePath(packageName, versionCode));
		task.setSource("8");
		// A task left WAITING or STARTED is shown as STOPPED here, so the panel offers resume
		// rather than a live download.
		if (task.getState() == DownloadState.WAITING
				|| task.getState() == DownloadState.STARTED) {
			task.setState(DownloadState.STOPPED);
		}
		// This check comes after the stop step, so an installed package always ends as INSTALLED.
		if (AppUtils.isPackageInstalled(host, packageName)) {
			task.setState(DownloadState.INSTALLED);
		}

		// The task is stored on the model so that onPackageChanged can reach it later.
		model.setDownloadTask(task);
		downloadPanel = new DownloadButtonHolder2(this,
				downloadPanelView, task, model.getCommented());
	}

	@Override
	public void onPackageChanged(String action, String packageName) {
		// Reacts only to this app's package: ADDED marks it INSTALLED, REMOVED resets it to BEGIN,
		// and other actions rebind the task unchanged. downloadPanel must already exist, so this
		// relies on onViewCreated having run.
		if (model != null && appPackage != null
				&& packageName.equals(appPackage)) {
			DownloadTask task = model.getDownloadTask();
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				task.setState(DownloadState.INSTALLED);
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				task.setState(DownloadState.BEGIN);
			}

			model.setDownloadTask(task);
			downloadPanel.bindTask(task);
		}
	}

	@Override
	public void onDownloadChanged(String packageName, String action) {
		if (model != null && appPackage != null
				&& appPackage.equals(packageName)) {
			// Only ACTION_CHANGE refetches the task from the manager by package and model
			// versionCode; an installed package again overrides the state.
			if (DownloadManager.ACTION_CHANGE.equals(action)) {
				DownloadTask task = downloadManager.getTask(
						packageName, model.getVersionCode());

				if (AppUtils.isPackageInstalled(host, packageName)) {
					task.setState(DownloadState.INSTALLED);
				}

				model.setDownloadTask(task);
				downloadPanel.bindTask(task);
			}
		}
	}

	@Override
	public void onRefreshComplete() {
	}

	/**
	 * Prefers the version installed on the device and falls back to the model's when versionCode
	 * is 0 or less, or versionName is null.
	 */
	final void postComment(String content, int rating) {

		int versionCode = AppUtils.getVersionCode(host,
				appPackage);
		String versionName = AppUtils.getVersionName(host,
				appPackage);
		if (versionCode <= 0)
			versionCode = model.getVersionCode();
		if (versionName == null)
			versionName = model.getVersionName();

		// The local copy is kept in pendingComment, which SubmitCallback shares, while the request
		// is in flight; its time is the device clock in milliseconds.
		pendingComment = new AppCommentModel();
		pendingComment.setRating(rating);
		pendingComment.setContent(content);
		pendingComment.setVersionCode(versionCode);
		pendingComment.setVersionName(versionName);
		pendingComment.setBadge(1);
		pendingComment.setTime(System.currentTimeMillis());

		CommentAppParams params = new CommentAppParams();
		params.setPackageName(appPackage);
		params.setRating(rating);
		params.setContent(content);
		params.setVersionCode(versionCode);
		params.setVersionName(versionName);
		x.http().get(params, postCallback);
	}

	public void scrollTo(int yOffset) {

		// Moves of under 5 px are ignored: for a current offset of 300, a target of 303 does
		// nothing.
		if (Math.abs(yOffset - getScrollOffset()) < 5)
			return;

		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			// Aligns item 1 at -yOffset, matching getScrollOffset, which reads the top of item 1.
			listView.setSelectionFromTop(1, -yOffset);
		} else if (scrollView != null
				&& scrollView.getVisibility() == View.VISIBLE) {
			scrollView.scrollTo(0, yOffset);
		}
	}

	/**
	 * Before the views are injected it returns defaultScrollOffset. For the list, first visible 0
	 * gives 0, first visible 1 gives minus the child's top, and anything further gives
	 * headerOffset; for the scroll view it gives scrollY. The result is capped at headerOffset, so
	 * with headerOffset 600 and a child top of -250 it returns 250.
	 */
	public int getScrollOffset() {
		if (listView == null && scrollView == null)
			return AppDetailActivity.defaultScrollOffset;

		int result = AppDetailActivity.headerOffset;
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			int first = listView.getFirstVisiblePosition();
			if (first == 1) {
				View child = listView.getChildAt(0);
				if (child != null)
					result = -child.getTop();
			} else if (first == 0) {
				result = 0;
			}
		} else if (scrollView != null
				&& scrollView.getVisibility() == View.VISIBLE) {
			result = scrollView.getScrollY();
		}

		if (result > AppDetailActivity.headerOffset)
			result = AppDetailActivity.headerOffset;

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume, bracketing each visible period of
		// this tab.
		PageTracker.onPageEnd(getString(R.string.page_app_comment));
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(getString(R.string.page_app_comment));
	}

	/**
	 * Both callbacks are built at field initialisation and hold this fragment, through which they
	 * update its views and fields.
	 */
	private Callback.CommonCallback<AppCommentResponse> commentCallback = new CommentCallback(
			this);

	@ViewInject(R.id.fragment_app_comments_download_panel)
	private View downloadPanelView;
	@ViewInject(R.id.fragment_app_comments_listview)
	PullToRefreshListView listView;
	CommentAdapter adapter;
	@ViewInject(R.id.fragment_app_comments_scrollview)
	ListenerScrollView scrollView;
	@ViewInject(R.id.loading)
	LoadingView loadingView;
	DownloadButtonHolder2 downloadPanel;

	private View footerView;

	/**
	 * Set by postComment before the request is sent.
	 */
	AppCommentModel pendingComment;
	private String appPackage;
	AppDetailListener listener;
	AppDetailHost host;
	AppDetailModel model;
	int page;
	boolean isLoadingMore = false;
	DownloadManager downloadManager;

	private Callback.CommonCallback<CommonResponse> postCallback = new SubmitCallback(
			this);

}
