package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;

/**
 * Stand-in for the iFLYTEK ad SDK's IFLYNativeListener: image ad events.
 */
public interface IFLYNativeListener {
	void onAdLoaded(NativeDataRef ad);

	void onAdFailed(AdError error);

	void onCancel();

	void onConfirm();
}
