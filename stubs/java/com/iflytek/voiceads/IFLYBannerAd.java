package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYAdListener;

/**
 * Stand-in for the iFLYTEK ad SDK's IFLYBannerAd, a banner View: loadAd answers on the main thread
 * with onAdFailed.
 */
public class IFLYBannerAd extends FrameLayout {
	private IFLYBannerAd(Context context) {
		super(context);
	}

	public static IFLYBannerAd createBannerAd(Context context, String adId) {
		return new IFLYBannerAd(context);
	}

	public void setParameter(String key, Object value) {
	}

	public void loadAd(final IFLYAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailed(new AdError(70200, "no ad"));
			}
		});
	}

	public void showAd() {
	}

	public void destroy() {
	}
}
