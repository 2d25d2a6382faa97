/*
 * Receives banner ad callbacks for AppListFragment2. When an ad arrives it is shown, the ad
 * container is revealed and the fragment's ad margin is set to 50. When a request fails, the error
 * code is logged and the fragment's unified banner is tried instead. The other callbacks only log.
 */
package com.garvivik.market.fragment;

import android.view.View;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.listener.IFLYAdListener;
import com.garvivik.market.util.Logger;

final class AdListener implements IFLYAdListener {
    final AppListFragment2 owner;

    AdListener(AppListFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAdReceive() {
        // The ad is shown before its container becomes visible, and the margin is set last.
        this.owner.bannerAd.showAd();
        this.owner.adContainer.setVisibility(View.VISIBLE);
        this.owner.setAdMargin(50);
        Logger.debug("request success");
    }

    @Override
    public void onAdFailed(AdError adError) {
        Logger.debug("request failed:" + adError.getErrorCode() + "," + adError.getErrorDescription());
        // This failure path is how the unified banner gets its turn.
        this.owner.showUnifiedBanner();
    }

    @Override
    public void onAdClick() {
        Logger.debug("onAdClick");
    }

    @Override
    public void onAdClose() {
        Logger.debug("onAdClose");
    }

    @Override
    public void onAdExposure() {
        Logger.debug("onAdExposure");
    }

    @Override
    public void onCancel() {
        Logger.debug("onCancel");
    }

    @Override
    public void onConfirm() {
        Logger.debug("onConfirm");
    }
}
