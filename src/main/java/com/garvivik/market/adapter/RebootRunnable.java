/*
 * Carries out the reboot once StatusCheckRunnable has the rooted flag. On a rooted device a reboot
 * shell command runs, and a nonzero exit code shows a short toast with the collected output.
 * Otherwise a long toast reports the failure.
 */
package com.garvivik.market.adapter;

import android.widget.Toast;

import com.garvivik.market.util.RebootHelper;

import java.util.LinkedList;
import java.util.List;

final class RebootRunnable implements Runnable {
    final StatusCheckRunnable owner;
    final boolean rooted;

    RebootRunnable(StatusCheckRunnable owner, boolean rooted) {
        this.owner = owner;
        this.rooted = rooted;
    }

    @Override
    public void run() {
        if (rooted) {
            List<String> result = new LinkedList<String>();
            int code = owner.outer.shell.execute("reboot", result);
            if (code != 0) {
                Toast.makeText(owner.outer.context, "重启失败 : " + result.toString(), Toast.LENGTH_SHORT).show();
            }
            // Called after every rooted attempt, whether or not the command succeeded.
            RebootHelper.onRebootAttempted();
        } else {
            Toast.makeText(owner.outer.context, "重启失败 : 手机未获root权限", Toast.LENGTH_LONG).show();
        }
    }
}
