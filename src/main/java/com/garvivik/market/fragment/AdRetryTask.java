/*
 * Runnable that asks the fragment to show its banner ad again; whoever posts it chooses when the
 * retry runs.
 */
package com.garvivik.market.fragment;

final class AdRetryTask implements Runnable {
    final AppListFragment2 owner;

    AdRetryTask(AppListFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.showBannerAd();
    }
}
