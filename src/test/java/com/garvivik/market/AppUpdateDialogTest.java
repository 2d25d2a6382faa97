/*
 * Tests the update dialog that MainActivity shows at start. Before each test, Wi-Fi is set and the
 * activity is opened, then the test waits for an AppUpdateDialog to become the latest dialog and
 * keeps it in dialog. Taps on update_action and update_cancel drive it, and the test checks the
 * state of the shared manager's task for this app's package at version 2, the toasts and the
 * activity's started intents. One test swaps in its own dialog, built from parsed JSON with
 * forceUpdate true.
 */
package com.garvivik.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.http.JsonResponseParser;
import com.garvivik.market.model.AppNewVersion;
import com.garvivik.market.view.AppUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-update that MainActivity offers at start for the server's newer version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {
	private MainActivity main;
	private Dialog dialog;
	/**
	 * Taken from the DownloadManager singleton before any tap, so its state can be read while the
	 * dialog changes it.
	 */
	private final DownloadTask task = DownloadManager.getInstance().getTask("com.garvivik.market", 2);

	@Before
	public void openAtStart() {
		TestMarketApplication.network(ConnectivityManager.TYPE_WIFI);
		main = Robolectric.setupActivity(MainActivity.class);
		Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
		dialog = ShadowDialog.getLatestDialog();
	}

	private void tap(int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void downloadsWithProgressAndInstalls() {
		tap(R.id.update_action);
		TextView percent = dialog.findViewById(R.id.update_percent);
		// Once the percent reaches 100%, the action button stays clickable. A second tap starts an
		// ACTION_VIEW intent whose data path is the task's file.
		Waits.until(() -> "100%".equals(percent.getText().toString()));
		assertTrue(dialog.findViewById(R.id.update_action).isClickable());
		tap(R.id.update_action);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(task.getFilePath(), install.getData().getPath());
	}

	@Test
	public void cancelStopsTheDownloadAndAForcedUpdateClosesTheScreen() throws Throwable {
		// A cancel during the download stops the task and closes the dialog, but leaves the
		// activity running.
		tap(R.id.update_action);
		tap(R.id.update_cancel);
		Waits.until(() -> !dialog.isShowing());
		assertEquals(DownloadState.STOPPED, task.getState());
		assertFalse(main.isFinishing());
		// Parsing versionCode 2 with forceUpdate true gives a dialog whose cancel finishes
		// MainActivity.
		dialog = new AppUpdateDialog(main, (AppNewVersion) new JsonResponseParser().parse(null, AppNewVersion.class,
				"{versionCode:2,versionName:'1.1',description:'d',forceUpdate:true}"));
		dialog.show();
		tap(R.id.update_cancel);
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutNetworkToastsAndOnMobileDataAsksFirst() {
		// Type -1 means no network. The tap only shows update_no_network and leaves the task in
		// UPDATE.
		TestMarketApplication.network(-1);
		tap(R.id.update_action);
		assertTrue(ShadowToast.showedToast(main.getString(R.string.update_no_network)));
		assertEquals(DownloadState.UPDATE, task.getState());
		// On mobile data the tap asks first. The task stays in UPDATE until confirm_positive moves
		// it to WAITING.
		TestMarketApplication.network(ConnectivityManager.TYPE_MOBILE);
		tap(R.id.update_action);
		assertEquals(DownloadState.UPDATE, task.getState());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
		assertEquals(DownloadState.WAITING, task.getState());
	}
}
