/*
 * Shows installed apps in a list with pinned section headers, split between noRebootApps and
 * otherApps through an UpdateSectionAdapter, and launches an app when its row is tapped.
 * onActivityCreated builds the lists and adapter, runs refreshTask once, and then registers with
 * the shared AppManager. After that, every app or list change posts refreshTask to the UI thread.
 * onDestroyView undoes the registration and drops the adapter, and updateEmptyState switches
 * between the empty layout and the loading view based on appList.
 */
package com.garvivik.market.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvivik.market.R;
import com.garvivik.market.adapter.AppItemHolder;
import com.garvivik.market.adapter.UpdateSectionAdapter;
import com.garvivik.market.util.AppInfo;
import com.garvivik.market.util.AppManager;
import com.garvivik.market.util.AppStateListener;
import com.garvivik.market.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

@ContentView(R.layout.frg_applist)
public class AppListFragment extends BaseFragment implements AppStateListener {

	UpdateSectionAdapter adapter;
	AppManager appManager;
	List<AppInfo> appList;
	List<AppInfo> noRebootApps;
	List<AppInfo> otherApps;
	public Runnable refreshTask = new AppListRefresher(this);
	@ViewInject(R.id.list) private PinnedHeaderListView listView;
	@ViewInject(R.id.applist_wait_view) private LoadingView loadingView;
	@ViewInject(R.id.empty_view) private RelativeLayout emptyLayout;

	@Override public void onCreate(Bundle extras) {
		super.onCreate(extras);
		appManager = AppManager.getInstance();
	}
	
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		emptyLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// All three lists must exist before the adapter is built from two of them and before
		// refreshTask first runs.
		appList = new ArrayList<AppInfo>();
		noRebootApps = new ArrayList<AppInfo>();
		otherApps = new ArrayList<AppInfo>();
		adapter = new UpdateSectionAdapter(getActivity(), noRebootApps, otherApps);
		refreshTask.run();
		listView.setAdapter(adapter);
		// Registering last means no change callback can post refreshTask before the lists and
		// adapter are in place.
		appManager.registerListener(this);
	}
	
	@Override public void onDestroyView() {
		super.onDestroyView();
		// Unregistering here stops callbacks from reaching a fragment whose views are gone.
		appManager.unregisterListener(this);
		listView.setAdapter(null);
		adapter = null;
	}

	void updateEmptyState() {
		// A null or empty appList keeps the loading view up with the fail image and
		// list_empty_wait text. Any entry shows emptyLayout and hides the loading view.
		if (appList == null || appList.size() == 0) {
			emptyLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setFailImageResource(R.drawable.txt_net_not_fine);
			loadingView.setFailText(R.string.list_empty_wait);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAppChanged(AppManager manager, String packageName, AppInfo app) {
		// Callbacks may come off the UI thread, so the refresh, empty check included, is posted to
		// it.
		getActivity().runOnUiThread(refreshTask);
	}

	@Override
	public void onAppListChanged(AppManager manager) {
		getActivity().runOnUiThread(refreshTask);
	}
	
	@Event(value = R.id.list, type = AdapterView.OnItemClickListener.class)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object holder = view.getTag();
		// Rows whose tag is not an AppItemHolder do nothing. The package name comes from the tag
		// on the holder's checkBox.
		if (holder instanceof AppItemHolder) {
			String packageName = (String) ((AppItemHolder) holder).checkBox.getTag();
			if (packageName == null)
				return;
			Intent intent = findLaunchIntent(packageName);
			if (intent != null) {
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "此应用无启动页面", Toast.LENGTH_LONG).show();
			}
		}
	}

	private Intent findLaunchIntent(String packageName) {
		PackageManager manager = getActivity().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setPackage(packageName);
		List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, 0);
		// The query matches any ACTION_MAIN activity in the package, and the first result is used
		// with NEW_TASK set. If none match, getLaunchIntentForPackage is tried, and a null result
		// there leads the caller to show the toast.
		if (resolveInfos != null && resolveInfos.size() > 0) {
			Intent resultIntent = new Intent(intent);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resultIntent.setClassName(resolveInfos.get(0).activityInfo.packageName, resolveInfos.get(0).activityInfo.name);
			return resultIntent;
		}
		return manager.getLaunchIntentForPackage(packageName);
	}
}
