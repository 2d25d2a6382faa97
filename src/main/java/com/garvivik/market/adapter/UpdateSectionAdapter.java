/*
 * Sectioned adapter for installed apps with an enable switch, split into a no-reboot group and the
 * rest. Each row shows the app with a checkbox whose state comes from AppManager, plus a button
 * wired to SettingUninstallListener. Each header shows its group's count. showRestartDialog either
 * asks about rebooting or shows a toast. Its positive and negative choices go to
 * SettingsSwitchListener and PreferenceSwitchListener, and closing it goes to
 * DialogDismissListener. startReboot runs StatusCheckRunnable on a new thread.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.PageTracker;
import com.garvivik.market.R;
import com.garvivik.market.util.AppInfo;
import com.garvivik.market.util.AppManager;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.NetworkCheck;
import com.garvivik.market.util.ShellHelper;
import com.garvivik.market.util.SizeBinder;
import com.garvivik.market.view.ConfirmDialog;

import org.xutils.x;

import java.util.List;

/**
 * Two sections. Section 0 is noRebootList when it is non-empty; otherwise section 0 and everything
 * after it read otherList.
 */
public class UpdateSectionAdapter extends za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter {
    /**
     * Used for inflating, for dialog and toast creation, and by the string lookups for page
     * tracking.
     */
    Context context;
    private LayoutInflater inflater;
    List<AppInfo> noRebootList;
    private List<AppInfo> otherList;
    ShellHelper shell = new ShellHelper();

    public UpdateSectionAdapter(Context context, List<AppInfo> noRebootInfos,
            List<AppInfo> otherInfos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.noRebootList = noRebootInfos;
        this.otherList = otherInfos;
    }

    @Override
    public Object getItem(int section, int position) {
        // getItem, getCountForSection, getItemView and getSectionHeaderView share this mapping.
        if (section == 0 && this.noRebootList.size() != 0) {
            return this.noRebootList.get(position);
        }
        return this.otherList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        if (this.noRebootList.size() != 0 && this.otherList.size() != 0) {
            return 2;
        }
        if (this.noRebootList.size() == 0 && this.otherList.size() != 0) {
            return 1;
        }
        if (this.noRebootList.size() != 0 && this.otherList.size() == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getCountForSection(int sectionIndex) {
        // Section 0 takes noRebootList's size when that list has items. Every other case,
        // including section 0 with an empty noRebootList, gives otherList's size.
        if (sectionIndex == 0 && this.noRebootList.size() != 0) {
            return this.noRebootList.size();
        }
        if (sectionIndex == 0 && this.noRebootList.size() == 0) {
            return this.otherList.size();
        }
        return this.otherList.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        AppInfo model;
        if (section == 0 && this.noRebootList.size() != 0) {
            model = this.noRebootList.get(position);
        } else {
            model = this.otherList.get(position);
        }
        AppItemHolder holder;
        // Uses the same row layout as CheckableAppAdapter, bound to an AppItemHolder that is
        // created once per inflated row and kept in the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_checkable_app, null);
            holder = new AppItemHolder(this);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag();
        }
        holder.title.setText(model.getTitle());
        holder.icon.setImageDrawable(model.getIcon());
        holder.summary.setText(model.label);
        long fileSize = model.size;
        // A size of 0 goes to SizeBinder with the status view. A known size is formatted at once.
        if (fileSize == 0) {
            bindSize(model.packageName, holder.status, model);
        } else {
            String sizeText = DisplayUtils.formatSize(fileSize);
            holder.status.setText(sizeText);
        }
        // A new listener on each bind, holding this row's model, so a recycled button acts on the
        // app now shown.
        holder.actionButton.setOnClickListener(new SettingUninstallListener(this, model));
        holder.checkBox.setTag(model.packageName);
        // The checkbox is the module's switch. Its state comes from AppManager, and the
        // listener is set before setChecked so the previous row's listener does not receive this
        // row's value.
        holder.checkBox.setOnCheckedChangeListener(new SwitchCheckListener(this, model, section));
        holder.checkBox.setChecked(AppManager.getInstance().isEnabled(model.packageName));
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionHeaderHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_section_header, null);
            holder = new SectionHeaderHolder(this);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }
        // Section 0 with no-reboot items gets the restart action. Every other header, including
        // section 0 when noRebootList is empty, gets the disable action and otherList's count.
        if (section == 0 && this.noRebootList.size() != 0) {
            holder.title.setText("免重启（" + this.noRebootList.size() + "）");
            holder.action.setText(R.string.restart);
        } else {
            holder.title.setText("其它（" + this.otherList.size() + "）");
            holder.action.setText(R.string.disable);
        }
        return convertView;
    }

    /**
     * Asks before rebooting when NetworkCheck.isPromptEnabled is true. Otherwise it only shows a
     * short notice.
     */
    final void showRestartDialog() {
        if (NetworkCheck.isPromptEnabled(this.context)) {
            PageTracker.onPageStart(this.context.getString(R.string.alert_head_reboot));
            ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
            // The "do not show again" box starts unchecked on every showing, whatever was chosen
            // before.
            confirmDialog.setCheckBoxChecked(false);
            confirmDialog.setTitle("提示").setMessage("激活或禁用插件重启手机后才能生效").setCheckBoxText("不再提示").setNegativeText("稍后重启").setPositiveText("立即重启");
            // Each of the three dialog callbacks is created with this adapter.
            confirmDialog.setOnPositive(new SettingsSwitchListener(this));
            confirmDialog.setOnNegative(new PreferenceSwitchListener(this));
            confirmDialog.setOnDismissListener(new DialogDismissListener(this));
            confirmDialog.show();
            return;
        }
        // With the prompt turned off, no reboot is offered; the toast only reminds the user that a
        // reboot is needed.
        Toast.makeText(this.context, "激活或禁用插件重启手机后才能生效", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call starts a separate thread running a new StatusCheckRunnable built on this adapter,
     * so the check runs off the calling thread.
     */
    final void startReboot() {
        new Thread(new StatusCheckRunnable(this)).start();
    }

    /**
     * Hands the label and info to SizeBinder when the size is not yet known, the same way
     * CheckableAppAdapter does.
     */
    private void bindSize(String packageName, TextView tv, AppInfo info) {
        SizeBinder.bind(tv, packageName, info);
    }
}
