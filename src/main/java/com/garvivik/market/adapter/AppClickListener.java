/*
 * Click handler for an ad row. When the model carries a native ad, the click is passed to that ad
 * with the holder's adImage view and the ad's boolean result is logged. Rows without one do
 * nothing.
 */
package com.garvivik.market.adapter;

import android.view.View;

import com.garvivik.market.model.AppModel;
import com.garvivik.market.util.Logger;

final class AppClickListener implements View.OnClickListener {
    final BaseAppAdapter owner;
    final AppModel model;
    final AdHolder holder;

    AppClickListener(BaseAppAdapter owner, AppModel model, AdHolder holder) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (model.nativeAd != null) {
            boolean isClick = model.nativeAd.onClick(holder.adImage);
            Logger.log("isClick->" + isClick);
        }
    }
}
