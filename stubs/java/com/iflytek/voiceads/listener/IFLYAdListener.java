package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;

/**
 * Stand-in for the iFLYTEK ad SDK's IFLYAdListener: banner events.
 */
public interface IFLYAdListener {
	void onAdReceive();

	void onAdFailed(AdError error);

	void onAdClick();

	void onAdClose();

	void onAdExposure();

	void onCancel();

	void onConfirm();
}
