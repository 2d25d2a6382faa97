package com.garvivik.market;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.IgnoredInfoModel;
import com.garvivik.market.util.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Every test's application (Robolectric takes it by its name): each test starts as a fresh install,
 * though xUtils' statics and open databases and the DownloadManager outlive a test.
 */
public class TestMarketApplication extends MarketApplication {

	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(x.Ext.class, "app", null); // x.Ext.init keeps the first one
		forgetLastClick();
		super.onCreate();
		try {
			for (DownloadTask task : DownloadManager.getInstance().getTasks()) {
				DownloadManager.getInstance().delete(task);
			}
			DatabaseHelper.getDb("ignoredapp", 1).delete(IgnoredInfoModel.class);
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

	/** xUtils drops an @Event item click within 300 ms of the last one (a static time): the user waits. */
	public static void forgetLastClick() {
		ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestMarketApplication.class.getClassLoader(),
				"org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
	}

	/** Sets the active network: a ConnectivityManager type, or none when negative (a test starts on mobile data). */
	public static void network(int type) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
