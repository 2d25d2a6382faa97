package com.garvivik.market.fragment;

import com.garvivik.market.util.AppInfo;
import com.garvivik.market.util.PackageListUtil;

import java.util.List;

/**
 * Rebuilds the installed-app lists, leaving out this app itself, then shows the list or the empty
 * view. The lists are cleared and the adapter notified before refilling.
 */
final class AppListRefresher implements Runnable {
    final AppListFragment owner;

    AppListRefresher(AppListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.appList.clear();
        this.owner.noRebootApps.clear();
        this.owner.otherApps.clear();
        this.owner.adapter.notifyDataSetChanged();
        for (AppInfo item : this.owner.appManager.getInstalledApps().values()) {
            if (!"com.garvivik.market".equals(item.packageName)) {
                this.owner.appList.add(item);
            }
        }
        if (this.owner.appList != null) {
            // With a null or empty package list every app goes to otherApps. Otherwise, listed
            // packages go to noRebootApps and the rest to otherApps.
            List<String> noRebootPackages = PackageListUtil.getPackageList();
            for (AppInfo item : this.owner.appList) {
                if (noRebootPackages == null || noRebootPackages.size() == 0) {
                    this.owner.otherApps.add(item);
                } else if (noRebootPackages.contains(item.packageName)) {
                    this.owner.noRebootApps.add(item);
                } else {
                    this.owner.otherApps.add(item);
                }
            }
            this.owner.adapter.notifyDataSetChanged();
        }
        this.owner.updateEmptyState();
    }
}
