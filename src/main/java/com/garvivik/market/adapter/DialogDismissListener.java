/*
 * When the dialog it is attached to is dismissed, shows a short toast with the phone-rebooting
 * string, using the update section adapter's context.
 */
package com.garvivik.market.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garvivik.market.R;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateSectionAdapter outer;

    DialogDismissListener(UpdateSectionAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Toast.makeText(outer.context, R.string.phone_rebooting, Toast.LENGTH_SHORT).show();
    }
}
