/*
 * Completes a page load after a native ad request. A loaded ad is wrapped as an AppModel of type 1
 * and inserted into the page's list before the list is shown. A failed request hands the same list
 * to the fragment's loadAppListWithAd. The reset flag is passed through unchanged either way.
 */
package com.garvivik.market.fragment;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;
import com.garvivik.market.util.Logger;
import com.garvivik.market.model.AppModel;

import java.util.List;

final class NativeAdListener implements IFLYNativeListener {
    final boolean reset;
    final List<AppModel> appList;
    final AppListFragment2 owner;

    NativeAdListener(AppListFragment2 fragment, List<AppModel> models, boolean reset) {
        this.owner = fragment;
        this.appList = models;
        this.reset = reset;
    }

    @Override
    public void onAdLoaded(NativeDataRef ad) {
        if (ad != null) {
            AppModel adModel = new AppModel();
            adModel.type = 1;
            adModel.setIconUrl(ad.getImgUrl());
            adModel.nativeAd = ad;
            // The ad goes at index 0 when the list has fewer than two apps and at index 1
            // otherwise. With five apps it becomes the second row; with zero or one app it becomes
            // the first.
            this.appList.add(this.appList.size() < 2 ? 0 : 1, adModel);
        }
        // When no ad comes back, the list is still shown, just without one.
        this.owner.showAppList(this.reset, this.appList);
    }

    @Override
    public void onAdFailed(AdError adError) {
        Logger.debug("request failed:" + adError.getErrorCode() + "," + adError.getErrorDescription());
        this.owner.loadAppListWithAd(this.reset, this.appList);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }
}
