/*
 * Lists installed apps that the server has updates for, leaving out ignored packages. onCreate
 * only finds the views and shows loading; every onResume asks again, and showUpdates replaces the
 * adapter, moving the broadcast registration from the old adapter to the new one. The update-all
 * button hands off to the current adapter. filterIgnored is shared with the ignored-updates
 * screen, which keeps the other half of the same reply.
 */
package com.garvivik.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivik.market.adapter.UpdateAppAdapter;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.http.UpdateParams;
import com.garvivik.market.http.UpdateResponse;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.model.IgnoredInfoModel;
import com.garvivik.market.util.DatabaseHelper;
import com.garvivik.market.view.LoadingView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates screen: installed apps that the server has newer versions of.
 */
public class ModuleUpdateActivity extends AppDetailHost implements View.OnClickListener {

	/**
	 * Replaced on every server answer and null until the first one.
	 */
	public UpdateAppAdapter listAdapter;
	public TextView countText;
	public View headerLayout;
	public View footerLayout;
	public View listContainer;
	public LoadingView emptyView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_update);
		countText = (TextView) findViewById(R.id.module_update_count);
		headerLayout = findViewById(R.id.module_update_header);
		footerLayout = findViewById(R.id.module_update_footer);
		listContainer = findViewById(R.id.module_update_container);
		emptyView = (LoadingView) findViewById(R.id.module_update_empty);
		listView = (ListView) findViewById(R.id.module_update_list);
		findViewById(R.id.module_update_all).setOnClickListener(this);
		// Loading shows only on the first open; later resumes keep the current list until the new
		// answer replaces it.
		emptyView.showLoading(R.string.label_loading);
	}

	/**
	 * Asks on every return, so that an app taken off the ignored list comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		x.http().get(new UpdateParams(getPackageManager().getInstalledPackages(0)), new SimpleCallback<UpdateResponse>() {
			@Override
			public void onSuccess(UpdateResponse response) {
				showUpdates(response.getList());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				emptyView.showFailure(R.string.loading_failed);
			}
		});
	}

	@Override
	public void onClick(View v) {
		listAdapter.startPendingDownloads();
	}

	/** The updates of the packages whose updates the user ignores (ignored true) or does not (false). */
	static List<AppModel> filterIgnored(List<AppModel> updates, boolean ignored) {
		List<String> packages = new ArrayList<String>();
		Iterable<IgnoredInfoModel> models = DatabaseHelper.getIgnoredApps();
		if (models != null) {
			for (IgnoredInfoModel model : models) {
				packages.add(model.getPkgName());
			}
		}
		List<AppModel> apps = new ArrayList<AppModel>();
		for (AppModel app : updates) {
			// Keeps an update when whether its package is ignored equals the flag: with ignored
			// {a} and updates [a, b], true gives [a] and false gives [b].
			if (packages.contains(app.getPackageName()) == ignored) {
				apps.add(app);
			}
		}
		return apps;
	}

	/**
	 * Lists the updates of the packages not ignored; with none, shows the empty state.
	 */
	private void showUpdates(List<AppModel> updates) {
		List<AppModel> apps = filterIgnored(updates, false);
		// Unregisters the old adapter first so it stops hearing broadcasts; on the first answer it
		// is null and nothing is removed.
		removePackageChangeListener(listAdapter);
		listAdapter = new UpdateAppAdapter(this, apps);
		addPackageChangeListener(listAdapter);
		listView.setAdapter(listAdapter);
		countText.setText("可更新（" + apps.size() + "）");
		int shown = apps.isEmpty() ? View.GONE : View.VISIBLE;
		headerLayout.setVisibility(shown);
		footerLayout.setVisibility(shown);
		emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
		// Set even when the view is hidden, so the LoadingView always holds the empty-state image
		// and text and its visibility alone decides whether they show.
		emptyView.setFailImageResource(R.mipmap.update_app_no);
		emptyView.setFailText(R.string.update_info_empty);
	}
}
