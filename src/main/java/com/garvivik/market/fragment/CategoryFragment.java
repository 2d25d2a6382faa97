/*
 * Shows the app categories in a list that grows page by page, two categories per row. The first
 * onResume hides the list behind the loading view and requests a page through xUtils; every
 * response goes to one shared CategoryCallback, and later pages are requested when the list asks
 * for more. buildCategoryRows turns the categories field into pairs for the adapter, and
 * onClickForRetry either opens the system settings when there is no network or repeats the
 * request.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvivik.market.AppDetailHost;
import com.garvivik.market.R;
import com.garvivik.market.adapter.CategoryGroup;
import com.garvivik.market.adapter.CategoryListAdapter;
import com.garvivik.market.http.CategoryParams;
import com.garvivik.market.http.CategoryResponse;
import com.garvivik.market.model.CategoryModel;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.LoadingView;
import com.garvivik.market.view.PullToRefreshListView;
import com.garvivik.market.view.RefreshCallback2;
import com.garvivik.market.view.RetryListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.frg_category)
public class CategoryFragment extends BaseFragment implements RefreshCallback2, RetryListener {
	
	@ViewInject(R.id.CategoryListView)
	PullToRefreshListView listView;
	@ViewInject(R.id.frgLoading)
	LoadingView loadingView;

	AppDetailHost host;
	CategoryListAdapter adapter;
	/**
	 * Categories received so far; while null, buildCategoryRows returns null.
	 */
	List<CategoryModel> categories;
	
	/**
	 * Sent as the page number; it starts at 0 and nothing in this class changes it.
	 */
	int page;
	boolean loadingMore = false;
	private boolean firstResume = true;
	
	private Callback.CommonCallback<CategoryResponse> responseCallback = new CategoryCallback(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement AppDetailHost, or the cast throws ClassCastException.
		host = (AppDetailHost) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		super.onViewCreated(v, b);
		listView.setLoadMoreEnabled(true);
		listView.setPullRefreshEnabled(false);
		listView.setRefreshListener(this);
		loadingView.setWaitViewListener(this);
	}
	
	private void showLoadingState() {
		loadingView.setLoadImageResource(R.drawable.loading_dark);
		loadingView.showLoading(R.string.frg_loading_msg);
		listView.setVisibility(View.GONE);
		loadCategories();
	}

	@Override
	public void onResume() {
		if (firstResume) {
			showLoadingState();
		}
		firstResume = false;
		super.onResume();
	}
	
	public static CategoryFragment newInstance() {
		return new CategoryFragment();
	}
	
	private void loadCategories() {
		CategoryParams p = new CategoryParams();
		p.setPage(page);
		x.http().get(p, responseCallback);
	}
	
	@Override
	public void onRefreshStart() {
		loadingMore = true;
		loadCategories();
	}
	
	@Override
	public void onRefreshComplete() {}

	@Override
	public void onClickForRetry(View v) {
		if (NetworkType.TYPE_NONE == NetworkUtils.getNetworkType(host)) {
			// firstResume is set again so that coming back from settings reloads through onResume.
			firstResume = true;
			AppUtils.openApp(host, "com.android.settings");
		} else {
			loadCategories();
		}
	}

	// 每行放两个分类
	final List<CategoryGroup> buildCategoryRows() {
		if (categories == null) {
			return null;
		}
		List<CategoryGroup> rows = new ArrayList<CategoryGroup>();
		// The loop advances i twice per row, once in the body and once in the header. Example:
		// five categories give rows [0,1], [2,3] and [4]; an empty list gives no rows.
		for (int i = 0; i < categories.size(); i++) {
			CategoryGroup row = new CategoryGroup();
			ArrayList<CategoryModel> rowCates = new ArrayList<CategoryModel>();
			rowCates.add(categories.get(i));
			i += 1;
			if (i < categories.size()) {
				rowCates.add(categories.get(i));
			}
			row.setCategories(rowCates);
			rows.add(row);
		}
		return rows;
	}
}
