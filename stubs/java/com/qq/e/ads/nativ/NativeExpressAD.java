package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Stand-in for the GDT ad SDK's NativeExpressAD: loadAD answers on the main thread with no ad,
 * unless a test handed the next answer to setNextAds.
 */
public class NativeExpressAD {
	private static List<NativeExpressADView> nextAds;
	private final NativeExpressADListener listener;

	public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
		this.listener = listener;
	}

	/** Test hook: the next loadAD delivers these ads through onADLoaded. */
	public static void setNextAds(List<NativeExpressADView> ads) {
		nextAds = ads;
	}

	public void loadAD(int count) {
		final List<NativeExpressADView> ads = nextAds;
		nextAds = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ads != null) {
					listener.onADLoaded(ads);
				} else {
					listener.onNoAD(new AdError(5004, "no ad"));
				}
			}
		});
	}

	/** Events of express ads. */
	public interface NativeExpressADListener {
		void onADLoaded(List<NativeExpressADView> ads);

		void onRenderFail(NativeExpressADView ad);

		void onRenderSuccess(NativeExpressADView ad);

		void onADExposure(NativeExpressADView ad);

		void onADClicked(NativeExpressADView ad);

		void onADLeftApplication(NativeExpressADView ad);

		void onADClosed(NativeExpressADView ad);

		void onADOpenOverlay(NativeExpressADView ad);

		void onADCloseOverlay(NativeExpressADView ad);

		void onNoAD(AdError error);
	}
}
