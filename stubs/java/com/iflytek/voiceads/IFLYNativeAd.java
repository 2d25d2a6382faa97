package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;

/**
 * Stand-in for the iFLYTEK ad SDK's IFLYNativeAd: loadAd answers on the main thread with
 * onAdFailed, unless a test handed the next ad to setNextAd.
 */
public class IFLYNativeAd {
	private static NativeDataRef nextAd;
	private final IFLYNativeListener listener;

	public IFLYNativeAd(Context context, String adId, IFLYNativeListener listener) {
		this.listener = listener;
	}

	/** Test hook: the next loadAd delivers this ad through onAdLoaded. */
	public static void setNextAd(NativeDataRef ad) {
		nextAd = ad;
	}

	public void setParameter(String key, Object value) {
	}

	public void loadAd() {
		final NativeDataRef ad = nextAd;
		nextAd = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ad != null) {
					listener.onAdLoaded(ad);
				} else {
					listener.onAdFailed(new AdError(70200, "no ad"));
				}
			}
		});
	}
}
