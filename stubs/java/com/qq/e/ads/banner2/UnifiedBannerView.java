package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's UnifiedBannerView: loadAD answers on the main thread with onNoAD,
 * unless a test called setNextAd(true), which makes the next one onADReceive.
 */
public class UnifiedBannerView extends FrameLayout {
	private static boolean nextAd;
	private final UnifiedBannerADListener listener;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.listener = listener;
	}

	/** Test hook: whether the next loadAD receives an ad. */
	public static void setNextAd(boolean available) {
		nextAd = available;
	}

	public void loadAD() {
		final boolean available = nextAd;
		nextAd = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (available) {
					listener.onADReceive();
				} else {
					listener.onNoAD(new AdError(5004, "no ad"));
				}
			}
		});
	}

	public void destroy() {
	}
}
