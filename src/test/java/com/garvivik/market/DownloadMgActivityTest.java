/*
 * Tests DownloadMgActivity against the shared DownloadManager. task fills in a manager task with
 * its URL, target path and label, and paused starts such a task and stops it at once. Each test
 * prepares tasks, sometimes adding an empty .tmp file next to a task's path, and then opens the
 * screen. It waits for the rows of the sticky list's wrapped ListView and acts on row buttons and
 * the confirm dialog. texts and confirm are static so that screen text can be read and the delete
 * dialog answered.
 */
package com.garvivik.market;

import static org.junit.Assert.*;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.util.NetworkCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class DownloadMgActivityTest {
	private final DownloadManager manager = DownloadManager.getInstance();

	/**
	 * The URL joins market_server, apk/, the package, an underscore, the version code and .apk;
	 * com.example.calc at version 7 ends in apk/com.example.calc_7.apk.
	 */
	private DownloadTask task(String pkg, int versionCode) {
		DownloadTask task = manager.getTask(pkg, versionCode);
		task.setDownloadUrl(RuntimeEnvironment.getApplication().getString(R.string.market_server) + "apk/" + pkg + "_" + versionCode + ".apk");
		task.setFilePath(manager.getFilePath(pkg, versionCode));
		task.setLabel(pkg);
		return task;
	}

	/** The notes download, started and stopped at once. */
	private DownloadTask paused() throws Exception {
		// The task is stopped straight after it starts.
		DownloadTask task = task("com.example.notes", 12);
		manager.startDownload(task);
		manager.stopDownload(task);
		return task;
	}

	/**
	 * Joins the text of every shown TextView leaf in tree order, each followed by "|"; labels A
	 * and B give "A|B|". Group visibility is not checked, only each leaf's isShown.
	 */
	static String texts(View view) {
		if (view instanceof ViewGroup) {
			String all = "";
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all += texts(((ViewGroup) view).getChildAt(i));
			}
			return all;
		}
		return view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "";
	}

	/**
	 * Sets the checkbox of the latest dialog, then taps its positive button. It must be called
	 * while the delete confirm is the latest dialog.
	 */
	static void confirm(boolean tick) {
		ShadowDialog.getLatestDialog().<CheckBox>findViewById(R.id.confirm_checkbox).setChecked(tick);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
	}

	@Test
	public void deleteRunningThenClearFinishedLeavesEmptyView() throws Exception {
		DownloadTask done = task("com.example.calc", 7);
		manager.startDownload(done);
		Waits.until(() -> done.getState() == DownloadState.FINISHED);
		DownloadTask paused = paused();
		// An empty .tmp file beside the paused task's path lets the test see whether deletion
		// removes it.
		File partial = new File(paused.getFilePath() + ".tmp");
		partial.createNewFile();

		DownloadMgActivity activity = Robolectric.setupActivity(DownloadMgActivity.class);
		StickyListHeadersListView list = activity.findViewById(R.id.download_list);
		// One running row and one finished row, each under its own section header with a count of
		// one; the failure message lists the screen text.
		Waits.until(() -> list.getWrappedList().getChildCount() == 2);
		String screen = texts(list);
		assertTrue(screen, screen.contains("下载中（1）") && screen.contains("已完成（1）"));

		// Deleting the running row with the box ticked removes its .tmp file and leaves one task.
		list.getWrappedList().getChildAt(0).findViewById(R.id.download_list_item_delete).performClick();
		confirm(true);
		Waits.until(() -> list.getWrappedList().getChildCount() == 1);
		assertFalse(partial.exists());
		assertEquals(1, manager.getTasks().size());

		// The finished row's status icon, once confirmed, removes the last task and its file, and
		// the empty view appears.
		list.getWrappedList().getChildAt(0).findViewById(R.id.status_button_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
		Waits.until(() -> activity.findViewById(R.id.download_empty).isShown());
		assertTrue(manager.getTasks().isEmpty());
		assertFalse(new File(done.getFilePath()).exists());
	}

	@Test
	public void resumedRowMovesToFinishedAndDeletesWithoutConfirm() throws Exception {
		TestMarketApplication.network(ConnectivityManager.TYPE_WIFI);
		DownloadTask paused = paused();
		DownloadMgActivity activity = Robolectric.setupActivity(DownloadMgActivity.class);
		StickyListHeadersListView list = activity.findViewById(R.id.download_list);
		Waits.until(() -> list.getWrappedList().getChildCount() == 1);
		// Resuming the paused row on Wi-Fi moves it into the finished section, and the downloading
		// header goes away.
		list.getWrappedList().getChildAt(0).findViewById(R.id.status_button).performClick();
		Waits.until(() -> texts(list).contains("已完成（1）"));
		assertFalse(texts(list).contains("下载中"));

		// A finished row is removed at once; no dialog has been shown at any point in this test.
		list.getWrappedList().getChildAt(0).findViewById(R.id.download_list_item_delete).performClick();
		Waits.until(() -> activity.findViewById(R.id.download_empty).isShown());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void untickedDeleteKeepsPartialFileAndIsRemembered() throws Exception {
		// With the stored choice set to true, the dialog opens with its box ticked.
		NetworkCheck.setSourceDeleteChecked(RuntimeEnvironment.getApplication(), true);
		DownloadTask paused = paused();
		File partial = new File(paused.getFilePath() + ".tmp");
		partial.createNewFile();
		DownloadMgActivity activity = Robolectric.setupActivity(DownloadMgActivity.class);
		StickyListHeadersListView list = activity.findViewById(R.id.download_list);
		Waits.until(() -> list.getWrappedList().getChildCount() == 1);
		list.getWrappedList().getChildAt(0).findViewById(R.id.download_list_item_delete).performClick();
		assertTrue(ShadowDialog.getLatestDialog().<CheckBox>findViewById(R.id.confirm_checkbox).isChecked());
		// Unticking keeps the .tmp file, and the unticked choice is saved as the new setting.
		confirm(false);
		Waits.until(() -> activity.findViewById(R.id.download_empty).isShown());
		assertTrue(partial.exists());
		assertFalse(NetworkCheck.isSourceDeleteChecked(activity));
	}
}
