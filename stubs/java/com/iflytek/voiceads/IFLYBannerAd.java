package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYAdListener;

/**
 * Stand-in for the iFLYTEK ad SDK's IFLYBannerAd, a banner View: loadAd answers on the main thread
 * with onAdFailed, unless a test called setNextAd(true), which makes the next one onAdReceive.
 */
public class IFLYBannerAd extends FrameLayout {
	private static boolean nextAd;

	private IFLYBannerAd(Context context) {
		super(context);
	}

	public static IFLYBannerAd createBannerAd(Context context, String adId) {
		return new IFLYBannerAd(context);
	}

	/** Test hook: whether the next loadAd receives an ad. */
	public static void setNextAd(boolean available) {
		nextAd = available;
	}

	public void setParameter(String key, Object value) {
	}

	public void loadAd(final IFLYAdListener listener) {
		final boolean available = nextAd;
		nextAd = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (available) {
					listener.onAdReceive();
				} else {
					listener.onAdFailed(new AdError(70200, "no ad"));
				}
			}
		});
	}

	public void showAd() {
	}

	public void destroy() {
	}
}
