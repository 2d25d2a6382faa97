/*
 * Mirrors a row switch's new state onto the holder's check box and records it in the outer
 * adapter's checkedStates map, keyed by the row's package name, so the choice is kept apart from
 * the recycled row views.
 */
package com.garvivik.market.adapter;

import android.widget.CompoundButton;

import com.garvivik.market.util.AppInfo;

final class AppSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CheckableAppAdapter outer;
    final AppInfo                     packageInfo;
    final CheckableAppHolder             holder;

    AppSwitchListener(CheckableAppAdapter outer, AppInfo packageInfo, CheckableAppHolder holder) {
        this.outer = outer;
        this.packageInfo = packageInfo;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String packageName = packageInfo.packageName;
        holder.checkBox.setChecked(isChecked);
        outer.checkedStates.put(packageName, isChecked);
    }
}
