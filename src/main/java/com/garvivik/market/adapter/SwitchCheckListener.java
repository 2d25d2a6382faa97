/*
 * Applies a switch change to AppManager's enabled flag for one package and marks the stored
 * changes as not applied, then tells the user how the change takes effect.
 */
package com.garvivik.market.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.garvivik.market.util.AppInfo;
import com.garvivik.market.util.AppManager;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UpdateSectionAdapter outer;
    final AppInfo                     packageInfo;
    final int                         section;

    SwitchCheckListener(UpdateSectionAdapter outer, AppInfo packageInfo, int section) {
        this.outer = outer;
        this.packageInfo = packageInfo;
        this.section = section;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String packageName = packageInfo.packageName;
        // The XOR lets only real changes through: e.g. a stored true with isChecked true gives
        // false, so setEnabled, the toast and the dialog are all skipped.
        if (AppManager.getInstance()
                .isEnabled(packageName) ^ isChecked) {
            AppManager.getInstance()
                    .setEnabled(packageName,
                            isChecked);
            AppManager.getInstance()
                    .setApplied(false);
            // Section 0 with a non-empty no-reboot list gets a short toast. Every other case opens
            // the restart dialog.
            if (section == 0 && outer.noRebootList.size() != 0) {
                Toast.makeText(outer.context, "需重启应用后生效", Toast.LENGTH_SHORT)
                        .show();
            } else {
                outer.showRestartDialog();
            }
        }
    }
}
