/*
 * Turning the switch on disables the network prompt and turning it off enables it, through
 * NetworkCheck with the section adapter's context.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.util.NetworkCheck;
import com.garvivik.market.view.CancelCallback;

final class PreferenceSwitchListener implements CancelCallback {
    final UpdateSectionAdapter outer;

    PreferenceSwitchListener(UpdateSectionAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        NetworkCheck.setPromptEnabled(outer.context, !isChecked);
    }
}
