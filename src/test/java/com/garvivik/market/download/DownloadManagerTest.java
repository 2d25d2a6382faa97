/*
 * Runs DownloadManager against the market server, downloading real files through tasks configured
 * as the app lists configure theirs. Tests start, stop and resume downloads, wait on Waits.until
 * for the task state, and check the file, the broadcasts and the install intent. A fresh
 * DownloadManager is used to read what was saved: a running task reads back as STOPPED and a
 * finished one keeps its progress until deleted.
 */
package com.garvivik.market.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garvivik.market.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String server = app.getString(com.garvivik.market.R.string.market_server);
	private final DownloadManager manager = new DownloadManager();

	/** The task of pkg_vc.apk at server, set up as the app lists set theirs. */
	private DownloadTask task(String pkg, int vc, String server) {
		// getTask returns the task for the package and version code; the helper then sets its URL,
		// file path and auto-resume.
		DownloadTask task = manager.getTask(pkg, vc);
		task.setDownloadUrl(server + "apk/" + pkg + "_" + vc + ".apk");
		task.setFilePath(manager.getFilePath(pkg, vc));
		task.setAutoResume(true);
		return task;
	}

	@Test
	public void downloadFinishesIsKeptAcrossRestartsInstallsAndIsDeleted() throws Exception {
		String pkg = "com.example.qrscan";
		DownloadTask task = task(pkg, 8, server);
		assertEquals(DownloadState.BEGIN, task.getState());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Recording the size first makes index first the first broadcast sent by this download.
		int first = sent.size(); // the test application's start may have sent some
		manager.startDownload(task);
		// A new manager reads the saved record, where the running download shows as STOPPED.
		assertEquals(DownloadState.STOPPED, new DownloadManager().getTask(pkg, 8).getState());
		Waits.until(() -> task.getState() == DownloadState.FINISHED);
		File file = new File(task.getFilePath());
		// The server's file for this package is 45000 bytes.
		assertEquals(45000, file.length());
		assertEquals(100, new DownloadManager().getTask(pkg, 8).getProgress());
		assertEquals(DownloadManager.ACTION_CHANGE, sent.get(first).getAction());
		assertEquals(pkg, sent.get(first).getStringExtra(DownloadManager.EXTRA_PACKAGE));
		manager.install(app, pkg, task.getFilePath());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		manager.delete(task);
		assertFalse(file.exists());
		assertEquals(DownloadManager.ACTION_REMOVE, sent.get(sent.size() - 1).getAction());
		// After delete a new manager finds no progress for the package.
		assertEquals(0, new DownloadManager().getTask(pkg, 8).getProgress());
	}

	@Test
	public void stoppedTaskResumesFromItsPartialFile() throws Exception {
		// Keeps the one download thread busy, so the stopped run below cannot begin.
		manager.startDownload(task("com.example.racing", 7, server));
		DownloadTask task = task("com.example.podcast", 10, server);
		byte[] part = new byte[10000];
		Arrays.fill(part, (byte) -1);
		// Filled with -1 except for the last 512 bytes, which take the pattern i % 251 so the
		// served data can continue it.
		for (int i = part.length - 512; i < part.length; i++) {
			part[i] = (byte) (i % 251);
		}
		// The partial file lives at the final path plus ".tmp".
		File tmp = new File(task.getFilePath() + ".tmp");
		tmp.getParentFile().mkdirs();
		Files.write(tmp.toPath(), part);
		manager.startDownload(task);
		manager.stopDownload(task);
		assertEquals(DownloadState.STOPPED, task.getState());
		manager.startDownload(task);
		Waits.until(() -> task.getState() == DownloadState.FINISHED);
		byte[] file = Files.readAllBytes(new File(task.getFilePath()).toPath());
		// The finished file is 95000 bytes: its first byte keeps the partial file's -1, and the
		// last follows the pattern, 94999 % 251 = 121.
		assertEquals(95000, file.length);
		assertEquals(-1, file[0]);
		assertEquals(94999 % 251, file[94999]);
	}

	@Test
	public void taskIsErrorWhenTheServerIsGone() throws Exception {
		// Binding port 0 and closing it leaves a port where nothing listens, so the connection is
		// refused and the task ends in ERROR.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		DownloadTask task = task("com.example.compass", 2, "http://127.0.0.1:" + closed.getLocalPort() + "/");
		manager.startDownload(task);
		Waits.until(() -> task.getState() == DownloadState.ERROR);
	}
}
