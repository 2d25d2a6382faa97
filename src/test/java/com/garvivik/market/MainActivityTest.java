/*
 * Drives MainActivity under Robolectric through its tabs, lists, search, ad rows, load failures,
 * package broadcasts and download button, and checks view text, started intents and download task
 * states. Helpers find each pager page by its fragment tag, wait for a list's first page with
 * Waits.until, and read rows by subtracting the first visible position. Network trouble comes from
 * replacing the JVM-wide ProxySelector, either with a refusing proxy or with a loopback server
 * that returns fixed JSON. The field direct keeps the original selector so that reconnect can
 * restore it. Each list has a pull header at position 0 and a footer at the end, so item counts
 * are compared as rows plus 2.
 */
package com.garvivik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivik.market.adapter.AppListAdapter;
import com.garvivik.market.adapter.DownloadItemHolder;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.receiver.AppStateReceiver;
import com.garvivik.market.view.ConfirmDialog;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, browsing and download buttons from MainActivity and package events, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Captured when the test instance is built, before any test swaps the default, so reconnect
	 * can put back direct connections.
	 */
	private final ProxySelector direct = ProxySelector.getDefault();

	@After
	public void reconnect() {
		// Runs after each test and is also called mid-test, so a test that ends disconnected or
		// pointed at an answer proxy does not leave later tests in the same JVM without the
		// server.
		ProxySelector.setDefault(direct);
	}

	@Test
	public void startShowsTabsAndNewAppsAndOpensWhatIsTapped() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The strip's first child holds one view per tab, and texts joins every TextView's text
		// with "|", so the six labels come out in order.
		assertEquals("新品|热门|排行|分类|专题|已安装|", texts(((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0)));
		// Page 0 is the New tab's fragment, and loaded waits until its first page of apps is laid
		// out.
		ListView list = loaded(page(main, 0), R.id.AppListView);
		assertTrue(names(list).startsWith("Net Guard,Puzzle,Weather,Chat,"));
		// Position 1 is the first app because position 0 is the pull header, so the detail screen
		// is expected to receive that app's id "11".
		list.performItemClick(row(list, 1), 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", detail.getStringExtra("app_id"));
		main.findViewById(R.id.main_downloads).performClick();
		assertEquals(DownloadMgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_updates).performClick();
		assertEquals(ModuleUpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newLoadsPagesWithAdRowsUntilTheLast() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = loaded(page(main, 0), R.id.AppListView);
		loaded(page(main, 1), R.id.AppListView); // Hot takes no ad meant for New
		// Queued before the second page loads, so that page is expected to carry the native ad as
		// a type 1 row at position 12 once the list holds 21 rows.
		IFLYNativeAd.setNextAd(new NativeDataRef(main.getString(R.string.market_server) + "img/ad.png"));
		scrollToEnd(list, 21);
		// Queued before the third page, which brings the list to 27 rows with the express ad as a
		// type 2 row at position 23.
		NativeExpressAD.setNextAds(Collections.singletonList(new NativeExpressADView(main)));
		scrollToEnd(list, 27);
		assertEquals(1, ((AppModel) list.getItemAtPosition(12)).type);
		assertEquals(2, ((AppModel) list.getItemAtPosition(23)).type);
		// Selecting the second-to-last position brings the footer into view, which triggers the
		// next page; after the last page the footer shows the all-loaded text instead.
		list.setSelection(list.getCount() - 2);
		// A single idle is enough here because no further request is expected after the last page.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(list).contains("已全部加载"));
	}

	@Test
	public void anExpressAdOnTopMovesToAnotherRowUnharmedAndClosesAway() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		loaded(page(main, 0), R.id.AppListView);
		loaded(page(main, 1), R.id.AppListView);
		// An array so that the anonymous subclass below can record the call from inside its
		// method.
		boolean[] destroyed = {false};
		// Overriding destroy records whether the adapter destroys the ad view when its row is
		// rebuilt or removed.
		NativeExpressADView ad = new NativeExpressADView(main) {
			@Override
			public void destroy() {
				destroyed[0] = true;
			}
		};
		NativeExpressAD.setNextAds(Collections.singletonList(ad));
		((EditText) main.findViewById(R.id.main_search_edit)).setText("天气");
		main.findViewById(R.id.main_search_button).performClick();
		ListView list = loaded(next(main).getWindow().getDecorView(), R.id.AppListView);
		assertEquals(2, ((AppModel) list.getItemAtPosition(1)).type); // one app: the ad goes on top
		AppListAdapter adapter = (AppListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Position 0 of the wrapped adapter has no header, so this is the ad row; building it
		// again with no convertView must move the same ad view without destroying it.
		adapter.getView(0, null, list); // the ad's row in another container
		assertFalse(destroyed[0]);
		adapter.removeAd(ad); // what the ad's close button leads to
		// Once the ad row is removed, only the single search result remains between header and
		// footer.
		assertEquals("Weather,", names(list));
	}

	@Test
	public void hotAndBothRankingTabsShowTheirOrders() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Tab 2 is the ranking tab; the hot list is then read from page 1, which stays created
		// next to it.
		tap(main.findViewById(R.id.main_tabs), 2);
		assertTrue(names(loaded(page(main, 1), R.id.AppListView)).startsWith("Chat,Camera Plus,Keyboard,"));
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
		// the ranking fragment has its own tab strip and pager inside its child fragment manager.
		Fragment ranking = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":2");
		// Selecting the second ranking tab makes both ranking sub-pages exist, so each order can
		// be read.
		tap(ranking.getView().findViewById(R.id.tabs), 1);
		FragmentManager tabs = ranking.getChildFragmentManager();
		assertTrue(names(loaded(page(tabs, R.id.pager, 0), R.id.AppListView)).startsWith("Net Guard,Translator,File Box,Podcasts,"));
		assertTrue(names(loaded(page(tabs, R.id.pager, 1), R.id.AppListView)).startsWith("Net Guard,Puzzle,Weather,Podcasts,"));
	}

	@Test
	public void categoriesTwoARowAndTopicsOpenTheirOwnApps() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		tap(main.findViewById(R.id.main_tabs), 3);
		ListView rows = loaded(page(main, 3), R.id.CategoryListView);
		// Three category rows plus the pull header and the footer.
		assertEquals(3 + 2, rows.getCount());
		// Each category row is a GridView of categories; its second cell is expected to open the
		// "影音" category with its five apps.
		GridView grid = (GridView) row(rows, 1);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The click only records an intent, so next builds the CommonActivity from it and runs its
		// setup.
		CommonActivity category = next(main);
		assertEquals("影音", category.getTitle());
		assertEquals("Music Player,Video Player,Radio,Podcasts,Camera Plus,", names(loaded(category.getWindow().getDecorView(), R.id.AppListView)));
		tap(main.findViewById(R.id.main_tabs), 4);
		ListView topics = loaded(page(main, 4), R.id.listview);
		// Position 2 is the second topic, because position 0 is the pull header.
		topics.performItemClick(row(topics, 2), 2, 0);
		CommonActivity topic = next(main);
		assertEquals("效率工具", topic.getTitle());
		assertEquals("Notes,File Box,QR Scanner,Translator,Mail,", names(loaded(topic.getWindow().getDecorView(), R.id.AppListView)));
	}

	@Test
	public void searchFindsByPartOfTitleAndNonsenseShowsSearchFailure() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		EditText box = main.findViewById(R.id.main_search_edit);
		box.setText("天气");
		main.findViewById(R.id.main_search_button).performClick();
		assertEquals("Weather,", names(loaded(next(main).getWindow().getDecorView(), R.id.AppListView)));
		box.setText("qqzzxx");
		main.findViewById(R.id.main_search_button).performClick();
		// A search with no match shows its message in the loading view of the new screen rather
		// than in an app list.
		View none = next(main).findViewById(R.id.frgLoading);
		Waits.until(() -> texts(none).contains("没有找到相关应用"));
	}

	@Test
	public void unreachableServerFailsFirstPageAndLoadMoreAndRetriesLoadOnceBack() throws IOException {
		// Disconnected before setup so that the first page request fails and the loading view
		// shows the failure text with its retry.
		disconnect();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewGroup failure = page(main, 0).findViewById(R.id.frgLoading);
		Waits.until(() -> texts(failure).contains("数据加载失败|重新加载"));
		reconnect();
		// The third child of the failure view is clicked as the retry once the proxy is restored.
		failure.getChildAt(2).performClick();
		ListView list = loaded(page(main, 0), R.id.AppListView);
		disconnect();
		// With the server refused again, bringing the footer into view fails the load-more request
		// and the footer shows its retry text.
		list.setSelection(list.getCount() - 2);
		Waits.until(() -> texts(list).contains("加载失败，点击重试"));
		reconnect();
		// The footer is the last laid-out child; clicking it retries, giving 20 rows plus header
		// and footer.
		list.getChildAt(list.getChildCount() - 1).performClick();
		Waits.until(() -> list.getCount() == 22);
		// The answer proxy replies to every request with this JSON, so the next load-more gets a
		// refusal instead of a connection error.
		answer("{\"success\":false}"); // a refused page fails the footer too
		list.setSelection(list.getCount() - 2);
		Waits.until(() -> texts(list).contains("加载失败，点击重试"));
		reconnect();
		list.getChildAt(list.getChildCount() - 1).performClick();
		// 25 rows plus header and footer once the third page arrives after the retry.
		Waits.until(() -> list.getCount() == 27);
	}

	@Test
	public void pullingTopicsReloadsTheFirstPageAndARefusalFailsTheFooter() throws IOException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		tap(main.findViewById(R.id.main_tabs), 4);
		ListView topics = loaded(page(main, 4), R.id.listview);
		// The pull below reloads the first page from this JSON, so the list holds one topic plus
		// header and footer.
		answer("{\"success\":true,\"totalPage\":1,\"list\":[{\"id\":\"9\",\"name\":\"新专题\"}]}");
		pull(topics);
		Waits.until(() -> topics.getCount() == 1 + 2);
		answer("{\"success\":false}");
		// A refused reload shows its failure in the footer rather than replacing the list.
		pull(topics);
		Waits.until(() -> texts(topics).contains("加载失败，点击重试"));
		reconnect();
		topics.getChildAt(topics.getChildCount() - 1).performClick();
		// After reconnecting, the footer retry brings back the server's three topics.
		Waits.until(() -> topics.getCount() == 3 + 2);
	}

	@Test
	public void withoutNetworkRetryReloadsWhenTheUserComesBack() {
		// The real active network is kept so it can be put back after the no-network part.
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the loading view shows the no-network message and its reconnect
		// button rather than the generic failure.
		shadowOf(manager).setActiveNetworkInfo(null);
		disconnect();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup failure = page(controller.get(), 0).findViewById(R.id.frgLoading);
		Waits.until(() -> texts(failure).contains("网络不可用，请检查网络|重新连接"));
		// The retry is clicked while there is still no network, so no reload can succeed yet.
		failure.getChildAt(2).performClick();
		shadowOf(manager).setActiveNetworkInfo(network);
		reconnect();
		// Pausing and resuming stands for the user coming back; with the network restored, the
		// first page is expected to load.
		controller.pause().resume();
		loaded(page(controller.get(), 0), R.id.AppListView);
	}

	@Test
	public void installedAppTurnsToOpenRemovedBackAndListsRedrawOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = loaded(page(main, 0), R.id.AppListView);
		// install adds the package at version 4 to the shadow package manager and returns the
		// added broadcast, which the activity turns into the open label on row 1.
		main.sendBroadcast(install(main, "com.example.vpnguard"));
		Waits.until(() -> texts(row(list, 1)).contains("打开"));
		shadowOf(main.getPackageManager()).deletePackage("com.example.vpnguard");
		// The package is deleted first, so the removed broadcast finds it gone and the row falls
		// back to the download label.
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.vpnguard")));
		Waits.until(() -> texts(row(list, 1)).contains("|下载|"));
		// Only the manifest's receiver hears of this one: the row changes on the next resume.
		new AppStateReceiver().onReceive(main, install(main, "com.example.puzzle"));
		// Calling the manifest receiver directly does not reach the activity, so row 2 is
		// unchanged until the resume below.
		assertFalse(texts(row(list, 2)).contains("打开"));
		controller.pause().resume();
		Waits.until(() -> texts(row(list, 2)).contains("打开"));
		// After the resume redraws the lists, the receiver's flag is expected to be cleared.
		assertFalse(AppStateReceiver.stateChanged);
	}

	@Test
	public void downloadButtonWaitsPausesResumesInstallsAndOpens() {
		// On wifi the download starts without the mobile-data confirmation dialog.
		TestMarketApplication.network(ConnectivityManager.TYPE_WIFI);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = loaded(page(main, 0), R.id.AppListView);
		AppModel app = (AppModel) list.getItemAtPosition(1);
		DownloadTask task = app.getDownloadTask();
		// The first tap queues the task, so its state is WAITING rather than running.
		assertEquals(DownloadState.WAITING, tapDownload(list, 1));
		new AppListAdapter(main, List.of(app), "new"); // a list built while it runs shows it stopped
		assertEquals(DownloadState.STOPPED, task.getState());
		// Further taps toggle the task between WAITING and STOPPED.
		assertEquals(DownloadState.WAITING, tapDownload(list, 1));
		assertEquals(DownloadState.STOPPED, tapDownload(list, 1));
		assertEquals(DownloadState.WAITING, tapDownload(list, 1));
		// No ConfirmDialog is expected at any point while on wifi.
		assertEquals(0, confirms());
		// The button shows the install label once the queued download finishes.
		Waits.until(() -> texts(row(list, 1)).contains("|安装|"));
		tapDownload(list, 1);
		// Tapping install starts an activity whose data is the file URI of the downloaded file.
		assertEquals(Uri.fromFile(new File(task.getFilePath())), shadowOf(main).getNextStartedActivity().getData());
		Intent added = install(main, "com.example.vpnguard");
		ComponentName launcher = new ComponentName("com.example.vpnguard", "com.example.vpnguard.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for the package lets the open action find something to
		// start.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		main.sendBroadcast(added);
		// The added broadcast turns the finished task into INSTALLED, after which the tap opens
		// the launcher activity.
		Waits.until(() -> task.getState() == DownloadState.INSTALLED);
		tapDownload(list, 1);
		assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());

		DownloadTask other = ((AppModel) list.getItemAtPosition(3)).getDownloadTask();
		DownloadItemHolder holder = (DownloadItemHolder) row(list, 3).getTag();
		// 1 << 20 is 1048576 bytes; the loop then rebinds the holder a hundred times in a row to
		// check that rapid progress updates do not fail.
		other.setFileLength(1 << 20);
		for (int percent = 1; percent <= 100; percent++) { // progress shown many times a millisecond
			other.setProgress(percent);
			holder.bindTask(other);
		}
	}

	@Test
	public void downloadWithoutNetworkToastsAndOnMobileDataAsksUntilTheWarningIsOff() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = loaded(page(main, 0), R.id.AppListView);
		// A negative type leaves no active network, so the tap only shows the network error toast
		// and the task stays BEGIN.
		TestMarketApplication.network(-1);
		assertEquals(DownloadState.BEGIN, tapDownload(list, 2));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.tip_network_error)));
		// On mobile data the tap shows a ConfirmDialog and leaves the task at BEGIN until the
		// positive button starts it.
		TestMarketApplication.network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(DownloadState.BEGIN, tapDownload(list, 2));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
		assertEquals(DownloadState.STOPPED, tapDownload(list, 2)); // it was waiting
		// commit writes the preference synchronously, so the next tap already skips the dialog and
		// queues the task directly.
		main.getSharedPreferences("settings", 0).edit().putBoolean("mobile_data_warning", false).commit();
		assertEquals(DownloadState.WAITING, tapDownload(list, 2));
		// Only the one dialog from the mobile-data tap was shown during the test.
		assertEquals(1, confirms());
	}

	/** Taps the download button of the row at the position; the state of its task after. */
	private static DownloadState tapDownload(ListView list, int position) {
		// Reads the row through row, so the position must be on screen.
		row(list, position).findViewById(R.id.view_progress_button).performClick();
		return ((AppModel) list.getItemAtPosition(position)).getDownloadTask().getState();
	}

	private static long confirms() {
		// Counts every ConfirmDialog shown so far in the test, including ones already dismissed.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).count();
	}

	/** Plays the package installer: adds the package (version 4, as listed) and returns its broadcast. */
	private static Intent install(Activity activity, String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 4;
		shadowOf(activity.getPackageManager()).installPackage(info);
		return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
	}

	/** Every connection now goes to a proxy port that refuses it. */
	private static void disconnect() {
		// ProxySelector.of returns this one HTTP proxy for every URI, so the whole JVM's URL
		// connections go to port 1 on loopback.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
	}

	/** Every connection now goes to a proxy that answers each request with this JSON. */
	private static void answer(String json) throws IOException {
		// Port 0 picks a free port; binding to loopback with a backlog of 50 keeps the server
		// local.
		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = proxy.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads the request line and headers up to the blank line so the whole request
					// is consumed before replying; no request body is read.
					for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
					}
					// Content-Length counts UTF-8 bytes, not characters, so JSON containing
					// Chinese text gets the right length; Connection: close ends each exchange.
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
							+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					socket.getOutputStream().write(body);
				} catch (IOException e) {
					// the next request
				}
			}
		});
		// Daemon, so the endless accept loop does not keep the JVM alive after the tests.
		thread.setDaemon(true);
		thread.start();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", proxy.getLocalPort())));
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(ListView list) {
		long time = SystemClock.uptimeMillis();
		// Eleven events from y 0 to 500 in steps of 50 at x 100: DOWN at 0, UP at 500 and MOVE in
		// between, all with the same time.
		for (int y = 0; y <= 500; y += 50) {
			int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 500 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
		}
	}

	private static void tap(View tabStrip, int tab) {
		((ViewGroup) ((ViewGroup) tabStrip).getChildAt(0)).getChildAt(tab).performClick();
	}

	private static void scrollToEnd(ListView list, int rows) {
		// Showing the footer starts the next page; the wait ends when the list holds rows plus the
		// header and footer.
		list.setSelection(list.getCount() - 2);
		Waits.until(() -> list.getCount() == rows + 2);
	}

	private static View page(MainActivity main, int tab) {
		return page(main.getSupportFragmentManager(), R.id.main_pager, tab);
	}

	private static View page(FragmentManager manager, int pager, int tab) {
		// Relies on FragmentPagerAdapter's tag for the page at that position in the given pager.
		return manager.findFragmentByTag("android:switcher:" + pager + ":" + tab).getView();
	}

	/** The list once its first page is in (row 0 is the pull header, the last the footer). */
	private static ListView loaded(View page, int id) {
		ListView list = page.findViewById(id);
		// A count above 2 means at least one item besides header and footer, and more than one
		// child means rows are laid out.
		Waits.until(() -> list.getCount() > 2 && list.getChildCount() > 1);
		return list;
	}

	private static View row(ListView list, int position) {
		// getChildAt covers only laid-out rows, so the adapter position is shifted by the first
		// visible position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Skips the header at 0 and the footer at the end and casts every other item to AppModel,
		// leaving a trailing comma after each name.
		for (int i = 1; i < list.getCount() - 1; i++) {
			names.append(((AppModel) list.getItemAtPosition(i)).getName()).append(',');
		}
		return names.toString();
	}

	/** The screen that the last tap started, set up. */
	private static CommonActivity next(Activity from) {
		// getNextStartedActivity consumes the recorded intent, so each started screen can be built
		// only once.
		return Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Walks the tree depth first: each TextView, which includes buttons and edit boxes,
	 * contributes its text and a "|", and other leaves add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
