package com.garvivik.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.view.AppUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {
	private MainActivity main;
	private Dialog dialog;
	private final DownloadTask task = DownloadManager.getInstance().getTask("com.garvivik.market", 2);

	@Before
	public void openAtStart() throws Exception {
		DownloadMgActivityTest.clearTasks();
		ModuleUpdateActivityTest.wifi();
		main = Robolectric.setupActivity(MainActivity.class);
		Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.update_action).performClick();
	}

	@After
	public void clean() throws Exception {
		DownloadMgActivityTest.clearTasks();
	}

	@Test
	public void downloadsWithProgressAndInstalls() {
		TextView percent = dialog.findViewById(R.id.update_percent);
		Waits.until(() -> "100%".equals(percent.getText().toString()));
		assertTrue(dialog.findViewById(R.id.update_action).isClickable());
		dialog.findViewById(R.id.update_action).performClick();
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(task.getFilePath(), install.getData().getPath());
	}

	@Test
	public void cancelStopsTheDownload() {
		dialog.findViewById(R.id.update_cancel).performClick();
		Waits.until(() -> !dialog.isShowing());
		assertEquals(DownloadState.STOPPED, task.getState());
		assertFalse(main.isFinishing());
	}
}
