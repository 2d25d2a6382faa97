/*
 * Tests the update screen against the market server, starting from the older versions that @Before
 * installs and from packages saved to the "ignoredapp" database. The screen is expected to list
 * notes and weather as updatable, move them between the update list and the ignored list, download
 * all updates, and show empty or failure states. Tests wait on Waits.until for the adapter and
 * rows to appear and read the activity's fields countText, listAdapter, emptyView, headerLayout
 * and footerLayout directly.
 */
package com.garvivik.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.model.IgnoredInfoModel;
import com.garvivik.market.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.DbManager;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

@RunWith(RobolectricTestRunner.class)
public class ModuleUpdateActivityTest {
	/**
	 * The same database the screen reads; TestMarketApplication empties its ignored entries at
	 * each start.
	 */
	private final DbManager ignoredDb = DatabaseHelper.getDb("ignoredapp", 1);

	@Before
	public void installOlderVersions() {
		install("com.example.notes", 3);
		install("com.example.weather", 1);
		install("com.example.calc", 7);
		// Wifi is set so the update-all download starts without the mobile-data case tests
		// otherwise start in.
		TestMarketApplication.network(ConnectivityManager.TYPE_WIFI);
	}

	static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private void ignore(String pkg) throws Exception {
		IgnoredInfoModel model = new IgnoredInfoModel();
		model.setPkgName(pkg);
		ignoredDb.save(model);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void listsNewerVersionsIgnoresAndUpdatesAll() {
		ModuleUpdateActivity activity = Robolectric.setupActivity(ModuleUpdateActivity.class);
		// The adapter is set only after the server's answer is processed, so it is the signal that
		// the list is ready.
		Waits.until(() -> activity.listAdapter != null);
		assertEquals("可更新（2）", text(activity.countText));
		assertEquals("com.example.notes", ((AppModel) activity.listAdapter.getItem(0)).getPackageName());
		assertEquals("com.example.weather", ((AppModel) activity.listAdapter.getItem(1)).getPackageName());

		ListView list = activity.findViewById(R.id.module_update_list);
		Waits.until(() -> list.getChildCount() == 2);
		// Ignoring the first update lowers the count from 2 to 1 and adds it to the footer's
		// ignored count.
		list.getChildAt(0).findViewById(R.id.update_select).performClick();
		assertEquals("可更新（1）", text(activity.countText));
		Waits.until(() -> DownloadMgActivityTest.texts(list).contains("查看已经忽略的更新（1）"));

		// Update all starts the one remaining entry, which is expected to be weather and to finish
		// downloading.
		activity.findViewById(R.id.module_update_all).performClick();
		DownloadTask task = ((AppModel) activity.listAdapter.getItem(0)).getDownloadTask();
		Waits.until(() -> task.getState() == DownloadState.FINISHED);
		assertEquals("com.example.weather", task.getPackageName());

		// Ignoring the last update leaves the list empty, so the empty view shows and the header
		// hides.
		list.getChildAt(0).findViewById(R.id.update_select).performClick();
		assertTrue(activity.emptyView.isShown());
		assertFalse(activity.headerLayout.isShown());
	}

	@Test
	public void noNewerVersionsShowsEmptyState() {
		// Installing higher versions replaces the packages from @Before, leaving nothing newer on
		// the server.
		install("com.example.notes", 12);
		install("com.example.weather", 9);
		ModuleUpdateActivity activity = Robolectric.setupActivity(ModuleUpdateActivity.class);
		Waits.until(() -> activity.listAdapter != null);
		assertTrue(activity.emptyView.isShown());
		assertFalse(activity.footerLayout.isShown());
		assertEquals(0, activity.listAdapter.getCount());
	}

	@Test
	public void unreachableServerShowsFailure() {
		ProxySelector direct = ProxySelector.getDefault();
		// Every connection goes to a proxy at port 1 on loopback; finally restores the default so
		// later tests reach the server.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
		try {
			ModuleUpdateActivity activity = Robolectric.setupActivity(ModuleUpdateActivity.class);
			Waits.until(() -> DownloadMgActivityTest.texts(activity.emptyView).contains("加载失败"));
		} finally {
			ProxySelector.setDefault(direct);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void removingFromIgnoredListBringsUpdateBack() throws Exception {
		ignore("com.example.notes");
		ignore("com.example.weather");
		// Not installed, so it is not counted: the footer shows two ignored updates.
		ignore("com.example.gone");
		ActivityController<ModuleUpdateActivity> updates = Robolectric.buildActivity(ModuleUpdateActivity.class).setup();
		ListView list = updates.get().findViewById(R.id.module_update_list);
		Waits.until(() -> list.getChildCount() == 1);
		assertTrue(updates.get().emptyView.isShown());
		assertEquals("查看已经忽略的更新（2）", DownloadMgActivityTest.texts(list).replace("|", ""));
		// The footer row is the only child while the list is empty, and clicking it opens the
		// ignored-updates screen.
		list.getChildAt(0).performClick();

		IgnoredUpdateAppActivity ignored = Robolectric.buildActivity(IgnoredUpdateAppActivity.class,
				shadowOf(updates.get()).getNextStartedActivity()).setup().get();
		TextView count = ignored.findViewById(R.id.ignored_count);
		ListView ignoredList = ignored.findViewById(R.id.ignored_list);
		Waits.until(() -> ignoredList.getChildCount() == 2);
		assertEquals("已忽略的更新（2）", text(count));
		TextView features = ignoredList.getChildAt(1).findViewById(R.id.item_contents);
		// Clicking an entry expands its features text to unlimited lines.
		ignoredList.getChildAt(1).findViewById(R.id.item_container).performClick();
		assertEquals(Integer.MAX_VALUE, features.getMaxLines());

		// Removing an entry from the ignored list lowers the count at once; the row disappears
		// after the list refreshes.
		ignoredList.getChildAt(0).findViewById(R.id.item_ignore_button).performClick();
		assertEquals("已忽略的更新（1）", text(count));
		Waits.until(() -> ignoredList.getChildCount() == 1);
		ignoredList.getChildAt(0).findViewById(R.id.item_ignore_button).performClick();
		assertTrue(ignored.findViewById(R.id.ignored_empty).isShown());

		// Resuming reloads the update screen, which lists both updates again once neither is
		// ignored.
		updates.pause().resume();
		Waits.until(() -> text(updates.get().countText).equals("可更新（2）"));
		assertTrue(updates.get().headerLayout.isShown());
	}
}
