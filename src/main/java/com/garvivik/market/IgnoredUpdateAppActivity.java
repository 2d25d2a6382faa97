/*
 * Lists the updates the user chose to ignore. onCreate shows a loading state and asks the server
 * about every installed package; the reply is cut down to ignored packages with
 * ModuleUpdateActivity.filterIgnored, shown through an adapter registered for broadcasts, and
 * counted in the header. One LoadingView shows the loading, failure and empty states.
 */
package com.garvivik.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivik.market.adapter.IgnoredAppAdapter;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.http.UpdateParams;
import com.garvivik.market.http.UpdateResponse;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.view.LoadingView;

import org.xutils.x;

import java.util.List;

/**
 * The updates the user chose to ignore.
 */
public class IgnoredUpdateAppActivity extends AppDetailHost {
	/**
	 * Null until the server answers, so updateCount may only run after showIgnored.
	 */
	private IgnoredAppAdapter adapter;
	private TextView countText;
	private ListView listView;
	private LoadingView emptyView;

	public static void openIgnoredList(Context context) {
		context.startActivity(new Intent(context, IgnoredUpdateAppActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ignored_update);
		countText = (TextView) findViewById(R.id.ignored_count);
		listView = (ListView) findViewById(R.id.ignored_list);
		emptyView = (LoadingView) findViewById(R.id.ignored_empty);
		emptyView.showLoading(R.string.label_loading);
		// Flags 0 ask only for basic package info of every installed package.
		x.http().get(new UpdateParams(getPackageManager().getInstalledPackages(0)), new SimpleCallback<UpdateResponse>() {
			@Override
			public void onSuccess(UpdateResponse response) {
				showIgnored(response.getList());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				emptyView.showFailure(R.string.loading_failed);
			}
		});
	}

	private void showIgnored(List<AppModel> updates) {
		// true keeps only the updates whose package is in the ignored table.
		List<AppModel> apps = ModuleUpdateActivity.filterIgnored(updates, true);
		adapter = new IgnoredAppAdapter(this, apps);
		addPackageChangeListener(adapter);
		listView.setAdapter(adapter);
		updateCount();
		if (apps.isEmpty()) {
			showEmpty();
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void updateCount() {
		// The count is read from the adapter, so calling this again after the adapter's list
		// changes keeps the label current.
		countText.setText("已忽略的更新（" + adapter.getCount() + "）");
	}

	public void showEmpty() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setFailImageResource(R.mipmap.update_app_no);
		emptyView.setFailText(R.string.ignored_empty);
	}
}
