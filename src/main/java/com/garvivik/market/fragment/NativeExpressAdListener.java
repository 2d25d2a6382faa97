/*
 * Completes a page load after an express ad request. The returned views are kept in the fragment's
 * adItems, the first one is inserted into the page's list, and the list is shown. With no ad the
 * list is shown as it is. A closed ad is taken out of the adapter, while render, exposure and
 * click events are only logged.
 */
package com.garvivik.market.fragment;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.garvivik.market.model.AppModel;
import com.garvivik.market.util.Logger;

import java.util.List;

final class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    final boolean reset;
    final List<AppModel> appList;
    final AppListFragment2 owner;

    NativeExpressAdListener(AppListFragment2 fragment, List<AppModel> models, boolean reset) {
        this.owner = fragment;
        this.appList = models;
        this.reset = reset;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Logger.debug("onADLoaded: " + ads.size());
        // Every returned view is kept in adItems, but only the first is placed in the list.
        if (ads != null && ads.size() != 0) {
            this.owner.adItems.addAll(ads);
            NativeExpressADView ad = ads.get(0);
            this.owner.insertAdItem(this.appList, ad);
        }
        // Shown whether or not a view was inserted, so an empty result still completes the load.
        this.owner.showAppList(this.reset, this.appList);
    }

    @Override
    public void onRenderFail(NativeExpressADView ad) {
        Logger.debug("onRenderFail: " + ad.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView ad) {
        Logger.debug("onRenderSuccess: " + ad.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView ad) {
        Logger.debug("onADExposure: " + ad.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView ad) {
        Logger.debug("onADClicked: " + ad.toString());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView ad) {
    }

    @Override
    public void onADClosed(NativeExpressADView ad) {
        // With no adapter there is nothing on screen to remove the ad from.
        if (this.owner.adapter != null) {
            this.owner.adapter.removeAd(ad);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView ad) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView ad) {
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.debug("onNoAD: " + error.getErrorCode() + " : " + error.getErrorMsg());
        // The page is shown without an ad, so a request with no fill does not hold back the list.
        this.owner.showAppList(this.reset, this.appList);
    }
}
