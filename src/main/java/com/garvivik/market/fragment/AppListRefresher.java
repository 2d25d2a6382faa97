package com.garvivik.market.fragment;

import com.garvivik.market.util.AppInfo;
import com.garvivik.market.util.PackageListUtil;

import java.util.ArrayList;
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
        this.owner.displayedApps.clear();
        this.owner.pinnedApps.clear();
        this.owner.adapter.notifyDataSetChanged();
        for (AppInfo item : this.owner.appManager.getInstalledApps().values()) {
            if (!"com.garvivik.market".equals(item.packageName)) {
                this.owner.appList.add(item);
            }
        }
        if (this.owner.appList != null) {
            new ArrayList();
            // With a null or empty package list every app goes to pinnedApps. Otherwise, listed
            // packages go to displayedApps and the rest to pinnedApps.
            List<String> pinnedApps = PackageListUtil.getPackageList();
            for (AppInfo item : this.owner.appList) {
                if (pinnedApps == null || pinnedApps.size() == 0) {
                    this.owner.pinnedApps.add(item);
                } else if (pinnedApps.contains(item.packageName)) {
                    this.owner.displayedApps.add(item);
                } else {
                    this.owner.pinnedApps.add(item);
                }
            }
            this.owner.adapter.notifyDataSetChanged();
        }
        this.owner.updateEmptyState();
    }
}
