package com.garvivik.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garvivik.market.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDetailHostTest {
	/** The host the download-button tests show their lists and dialogs in. */
	public static class Host extends AppDetailHost {
	}

	@Test
	public void hostHandsPackageAndDownloadBroadcastsToItsListeners() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		host.addPackageChangeListener(new PackageChangeListener() {
			public void onPackageChanged(String action, String pkg) {
				calls.add(action + " " + pkg);
			}

			public void onDownloadChanged(String pkg, String action) {
				calls.add(action + " " + pkg);
			}
		});
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a.b")));
		host.sendBroadcast(new Intent(DownloadManager.ACTION_CHANGE).putExtra(DownloadManager.EXTRA_PACKAGE, "c.d"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(Intent.ACTION_PACKAGE_ADDED + " a.b", DownloadManager.ACTION_CHANGE + " c.d"), calls);
	}
}
