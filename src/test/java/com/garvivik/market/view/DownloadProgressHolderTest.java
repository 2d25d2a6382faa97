package com.garvivik.market.view;

import static com.garvivik.market.adapter.DownloadItemHolderTest.network;
import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import com.garvivik.market.AppDetailHostTest;
import com.garvivik.market.R;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.http.JsonResponseParser;
import com.garvivik.market.model.AppNewVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressHolderTest {

	@Test
	public void updateActionToastsWithoutNetworkAndOnMobileDataAsksFirst() throws Throwable {
		AppDetailHostTest.Host host = Robolectric.buildActivity(AppDetailHostTest.Host.class).setup().get();
		AppUpdateDialog dialog = new AppUpdateDialog(host, (AppNewVersion) new JsonResponseParser().parse(null,
				AppNewVersion.class, "{versionCode:3,versionName:'1.2',description:'d',"
						+ "downloadUrl:'http://127.0.0.1:8090/apk/com.garvivik.market_2.apk'}"));
		dialog.show();
		DownloadTask task = DownloadManager.getInstance().getTask(host.getPackageName(), 3);
		network(-1);
		dialog.findViewById(R.id.update_action).performClick();
		assertEquals(host.getString(R.string.update_no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadState.UPDATE, task.getState());
		network(ConnectivityManager.TYPE_MOBILE);
		dialog.findViewById(R.id.update_action).performClick();
		assertEquals(DownloadState.UPDATE, task.getState());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
		assertEquals(DownloadState.WAITING, task.getState());
		dialog.findViewById(R.id.update_cancel).performClick();
	}
}
