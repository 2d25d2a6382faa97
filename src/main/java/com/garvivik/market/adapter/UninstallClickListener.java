/*
 * Opens the system uninstall screen for the row's package by starting an ACTION_UNINSTALL_PACKAGE
 * intent whose data is a package: URI, launched from the checkable app adapter's context.
 */
package com.garvivik.market.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvivik.market.util.AppInfo;

final class UninstallClickListener implements View.OnClickListener {
    final CheckableAppAdapter outer;
    final AppInfo                     packageInfo;

    UninstallClickListener(CheckableAppAdapter outer, AppInfo packageInfo) {
        this.outer = outer;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", packageInfo.packageName, null));
        outer.context.startActivity(intent);
    }
}
