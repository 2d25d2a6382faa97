/*
 * On confirmation, sets the network prompt to the opposite of the switch state, then asks the
 * update section adapter to start the reboot.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.util.NetworkCheck;
import com.garvivik.market.view.ConfirmCallback;

final class SettingsSwitchListener implements ConfirmCallback {
    final UpdateSectionAdapter outer;

    SettingsSwitchListener(UpdateSectionAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm(boolean isChecked) {
        NetworkCheck.setPromptEnabled(outer.context, !isChecked);
        outer.startReboot();
    }
}
