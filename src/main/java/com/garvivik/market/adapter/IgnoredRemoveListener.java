/*
 * Removes one package from the ignored-updates database when its row is clicked. It then drops the
 * row at the stored position from the adapter's list and refreshes the list and the activity's
 * count, and it shows the empty state once no rows are left. The adapter's activityContext must be
 * an IgnoredUpdateAppActivity, or the cast throws before anything is deleted.
 */
package com.garvivik.market.adapter;

import android.view.View;

import com.garvivik.market.IgnoredUpdateAppActivity;
import com.garvivik.market.model.IgnoredInfoModel;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

final class IgnoredRemoveListener implements View.OnClickListener {
    final IgnoredAppAdapter adapter;
    final String            packageName;
    final int               position;

    IgnoredRemoveListener(IgnoredAppAdapter adapter, String packageName,
            int position) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.position = position;
    }

    public void onClick(View view) {
        IgnoredUpdateAppActivity activity = (IgnoredUpdateAppActivity) adapter.activityContext;
        try {
            IgnoredInfoModel info = new IgnoredInfoModel();
            info.setPkgName(packageName);
            adapter.db
                    .delete(IgnoredInfoModel.class,
                            WhereBuilder.b(
                                    "pkgName",
                                    "=", packageName));
            // Runs only after the delete succeeds; a DbException skips every list and count change
            // and is printed.
            adapter.apps.remove(position);
            adapter.notifyDataSetChanged();
            activity.updateCount();
            if (adapter.apps.size() == 0) {
                activity.showEmpty();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
