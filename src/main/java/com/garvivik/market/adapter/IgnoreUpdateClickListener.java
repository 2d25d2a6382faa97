/*
 * Handles the ignore button on an update row. The package is saved to the ignored database, the
 * row at the captured position is removed from the owner's apps list, and the update activity's
 * list and count label are refreshed. When no apps remain, the header and footer are hidden, the
 * list container is resized, and the empty view shows a no-updates image and text.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garvivik.market.ModuleUpdateActivity;
import com.garvivik.market.R;
import com.garvivik.market.model.IgnoredInfoModel;

import org.xutils.ex.DbException;

final class IgnoreUpdateClickListener implements View.OnClickListener {
    final UpdateAppAdapter owner;
    final String packageName;
    final int position;

    IgnoreUpdateClickListener(UpdateAppAdapter owner, String packageName, int position) {
        this.owner = owner;
        this.packageName = packageName;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            IgnoredInfoModel ignored = new IgnoredInfoModel();
            ignored.setPkgName(packageName);
            // The save comes first, so a DbException leaves the list and the screen unchanged.
            owner.ignoredDb.save(ignored);

            // activityContext must be a ModuleUpdateActivity, or the cast throws.
            ModuleUpdateActivity ac = (ModuleUpdateActivity) owner.activityContext;
            // position was captured when the row was bound, so it must still index the same app in
            // apps.
            owner.apps.remove(position);
            ac.listAdapter.setItems(owner.apps);
            ac.listAdapter.notifyDataSetChanged();
            ac.countText.setText("可更新（" + (owner.apps != null ? owner.apps.size() : 0) + "）");

            if (owner.apps == null || owner.apps.size() == 0) {
                ac.headerLayout.setVisibility(View.GONE);
                ac.footerLayout.setVisibility(View.GONE);
                // The container fills the parent below the header with 18-pixel side margins, so
                // the empty view takes the space freed by the footer.
                RelativeLayout.LayoutParams emptyParam = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                emptyParam.addRule(RelativeLayout.BELOW, R.id.module_update_header);
                emptyParam.setMargins(18, 0, 18, 0);
                ac.listContainer.setLayoutParams(emptyParam);
                ac.emptyView.setVisibility(View.VISIBLE);
                ac.emptyView.setFailImageResource(R.mipmap.update_app_no);
                ac.emptyView.setFailText(R.string.update_info_empty);
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }
}
