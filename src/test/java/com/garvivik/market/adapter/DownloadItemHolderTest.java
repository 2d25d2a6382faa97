package com.garvivik.market.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivik.market.AppDetailHostTest;
import com.garvivik.market.R;
import com.garvivik.market.Waits;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.http.JsonResponseParser;
import com.garvivik.market.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadItemHolderTest {
	private final AppDetailHostTest.Host host = Robolectric.buildActivity(AppDetailHostTest.Host.class).setup().get();
	private final ListView list = new ListView(host);
	private List<AppModel> models;

	/** One app row of an AppListAdapter in the host; the row's task. */
	private DownloadTask show(String pkg, int vc) throws Throwable {
		AppModel model = (AppModel) new JsonResponseParser().parse(null, AppModel.class, "{packageName:'" + pkg
				+ "',versionCode:" + vc + ",downloadUrl:'http://127.0.0.1:8090/apk/" + pkg + "_" + vc + ".apk'}");
		models = new ArrayList<AppModel>(Arrays.asList(model));
		AppListAdapter adapter = new AppListAdapter(host, models, "test");
		host.addPackageChangeListener(adapter);
		list.setAdapter(adapter);
		host.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		return model.getDownloadTask();
	}

	private TextView button() {
		return (TextView) list.getChildAt(0).findViewById(R.id.view_progress_button);
	}

	private DownloadState click(DownloadTask task) {
		button().performClick();
		return task.getState();
	}

	/** Sets the active network: a ConnectivityManager type, or none when negative. */
	public static void network(int type) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void buttonStartsStopsResumesInstallsAndOpens() throws Throwable {
		network(ConnectivityManager.TYPE_WIFI);
		String pkg = "com.example.sudoku";
		DownloadTask task = show(pkg, 3);
		assertEquals(DownloadState.BEGIN, task.getState());
		assertEquals(DownloadState.WAITING, click(task));
		new AppListAdapter(host, models, "test"); // a list built while it runs shows it stopped
		assertEquals(DownloadState.STOPPED, task.getState());
		assertEquals(DownloadState.WAITING, click(task));
		assertEquals(DownloadState.STOPPED, click(task));
		assertEquals(DownloadState.WAITING, click(task));
		assertNull(ShadowDialog.getLatestDialog());
		Waits.until(() -> task.getState() == DownloadState.FINISHED);
		assertEquals(host.getString(R.string.app_download_open), button().getText().toString());
		click(task);
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(task.getFilePath())), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, launcher);
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadState.INSTALLED, click(task));
		assertEquals(main, shadowOf(host).getNextStartedActivity().getComponent());
	}

	@Test
	public void withoutNetworkToastsAndOnMobileDataAsksFirst() throws Throwable {
		network(-1);
		DownloadTask task = show("com.example.snake", 2);
		assertEquals(DownloadState.BEGIN, click(task));
		assertEquals(host.getString(R.string.tip_network_error), ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(DownloadState.BEGIN, click(task));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
		assertEquals(DownloadState.WAITING, task.getState());
		assertEquals(DownloadState.STOPPED, click(task));
		host.getSharedPreferences("settings", 0).edit().putBoolean("mobile_data_warning", false).commit();
		assertEquals(DownloadState.WAITING, click(task));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		click(task); // stops it again
	}
}
