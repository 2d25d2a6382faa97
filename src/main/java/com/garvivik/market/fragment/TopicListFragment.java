/*
 * Shows a pull-to-refresh list of topics fetched with xUtils HTTP. On the first resume it shows
 * the loading view, hides the list and sends the request. A pull refresh resets page and sends the
 * request again. The retry button either sends it again or, with no network, opens the settings
 * app. Replies to every request go to the single topicCallback, and tapping a row opens the topic
 * at that position in the adapter.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garvivik.market.AppDetailHost;
import com.garvivik.market.CommonActivity;
import com.garvivik.market.R;
import com.garvivik.market.adapter.TopicAdapter;
import com.garvivik.market.http.TopicParams;
import com.garvivik.market.http.TopicResponse;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.view.LoadingView;
import com.garvivik.market.view.PullToRefreshListView;
import com.garvivik.market.view.RefreshCallback2;
import com.garvivik.market.view.RetryListener;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.frg_topic_list)
public class TopicListFragment extends BaseFragment implements RefreshCallback2, RetryListener {

	AppDetailHost activity;
	TopicAdapter adapter;
	int page;
	@ViewInject(R.id.listview) PullToRefreshListView listView;
	@ViewInject(R.id.wait_view) LoadingView loadingView;
	/**
	 * True until the first onResume. A retry without network sets it again.
	 */
	private boolean firstResume = true;
	boolean loadingMore = false;
	private Callback.CommonCallback<TopicResponse> topicCallback =
		new TopicCallback(this);

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AppDetailHost) activity;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setPullRefreshEnabled(true);
		// Only pull-to-refresh is on, and load-more is off.
		listView.setLoadMoreEnabled(false);
		listView.setRefreshListener(this);
		loadingView.setWaitViewListener(this);
	}
	
	private void showLoading() {
		loadingView.setLoadImageResource(R.drawable.txt_wait);
		loadingView.showLoading(R.string.loading);
		listView.setVisibility(View.GONE);
		requestTopics();
	}
	
	@Override public void onResume() {
		// The flag is checked before super.onResume and cleared afterwards, so later resumes keep
		// the shown list without sending a new request.
		if (firstResume)
			showLoading();
		firstResume = false;
		super.onResume();
	}

	public static TopicListFragment newInstance() {
		return new TopicListFragment();
	}
	
	@Event(value = R.id.listview, type = AdapterView.OnItemClickListener.class)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonActivity.openTopic(activity, adapter.getItems().get(position));
	}
	
	private void requestTopics() {
		TopicParams params = new TopicParams();
		// page counts the pages shown: 0 asks for the first page.
		params.setTopicType(page);
		x.http().get(params, topicCallback);
	}

	@Override
	public void onRefreshComplete() {
		
	}

	@Override
	public void onRefreshStart() {
		// Refresh and the first load share topicCallback. Only this flag tells them apart. A refresh
		// asks for the first page again, and its reply replaces the list.
		loadingMore = true;
		page = 0;
		requestTopics();
	}

	@Override
	public void onClickForRetry(View view) {
		// Setting firstResume before opening settings means that returning to this fragment shows
		// the loading view and requests again.
		if (NetworkType.TYPE_NONE == NetworkUtils.getNetworkType(activity)) {
			// no network
			firstResume = true;
			AppUtils.openApp(activity, "com.android.settings");
			return;
		}
		requestTopics();
	}
}
