/*
 * Checks root access on whichever thread runs it, then posts a RebootRunnable carrying that result
 * to the main looper, where view work may run.
 */
package com.garvivik.market.adapter;

import android.os.Handler;
import android.os.Looper;

final class StatusCheckRunnable implements Runnable {
    final UpdateSectionAdapter outer;

    StatusCheckRunnable(UpdateSectionAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        boolean isRoot = outer.shell.hasRoot();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new RebootRunnable(this, isRoot));
    }
}
