/*
 * Shows one app's detail page: its download button, screenshots, description, and what's new, in a
 * scroll view. onCreate reads the model from the arguments, and onViewCreated binds it; binding
 * the download state comes first because the holder it creates is later reused by the package and
 * download change callbacks. Scroll position is shared with the host activity through its static
 * scrollY and headerOffset, which getScrollPosition and scrollToPosition read. Both text blocks
 * start collapsed, and onClick toggles each one independently.
 */
package com.garvivik.market.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.PageTracker;
import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.AppDetailHost;
import com.garvivik.market.AppDetailListener;
import com.garvivik.market.PackageChangeListener;
import com.garvivik.market.R;
import com.garvivik.market.util.AppUtils;
import com.garvivik.market.util.DisplayUtils;
import com.garvivik.market.util.NetworkCheck;
import com.garvivik.market.util.NetworkType;
import com.garvivik.market.util.NetworkUtils;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;
import com.garvivik.market.download.DownloadTask;
import com.garvivik.market.model.AppDetailModel;
import com.garvivik.market.view.HorizontalListView;
import com.garvivik.market.view.ListenerScrollView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.app_detail_fragment)
public class AppDetailFragment extends BaseFragment implements PackageChangeListener, View.OnClickListener {
    /**
     * Set in onAttach by casting the activity, so the activity must implement AppDetailHost or the
     * cast fails.
     */
    AppDetailHost host;
    AppDetailListener callback;
    /**
     * Start true to match the 3 and 4 line limits that bindDetail applies to long texts.
     */
    boolean descriptionCollapsed = true;
    boolean whatsNewCollapsed = true;
    DownloadManager downloadManager;
    /**
     * True when the mobile-data warning is enabled and the network is not Wi-Fi; the screenshots
     * then show placeholders.
     */
    boolean saveMobileData;
    private AppDetailModel appModel;
    /**
     * Copied from the model in onCreate; the change callbacks compare against it and do nothing
     * while it is null.
     */
    private String packageName;
    private DownloadButtonHolder downloadHolder;
    @ViewInject(value = R.id.app_detail_header_view)
    private View headerView;
    @ViewInject(value = R.id.app_detail_scroll_view)
    private ListenerScrollView scrollView;
    @ViewInject(R.id.screenshot_list)
    private HorizontalListView screenshotList;
    @ViewInject(R.id.description_text)
    private TextView descriptionText;
    @ViewInject(R.id.description_toggle)
    private ImageView descriptionToggle;
    @ViewInject(R.id.whats_new_text)
    private TextView whatsNewText;
    @ViewInject(R.id.whats_new_toggle)
    private ImageView whatsNewToggle;
    @ViewInject(value = R.id.detail_tag_container)
    private LinearLayout tagContainer;

    public void setCallback(AppDetailListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.host = (AppDetailHost) activity;
        this.downloadManager = DownloadManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The model is read under the key app_detail_key.
            this.appModel = (AppDetailModel) args.getSerializable("app_detail_key");
            this.packageName = this.appModel.getPackageName();
        }
        FragmentActivity activity = getActivity();
        // Computed once here, so a network change later in the fragment's life does not update it.
        this.saveMobileData = NetworkCheck.isWarningEnabled(activity)
                && NetworkUtils.getNetworkType(activity) != NetworkType.TYPE_WIFI;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The scroll listener is attached before binding, so scroll events from the layout being
        // filled are reported too.
        this.scrollView.setOnScrollListener(new PositionListener(this));
        bindDetail(this.appModel);
    }

    /**
     * Gets the manager's task for this package and version and fills it from the model. A task
     * found WAITING or STARTED is shown as STOPPED, so the button offers to resume rather than
     * pause. The task is stored on the model, and the change callbacks read it back from there.
     */
    private void bindDownloadState() {
        String packageName = this.appModel.getPackageName();
        int versionCode = this.appModel.getVersionCode();
        DownloadTask task = this.downloadManager.getTask(packageName, versionCode);
        task.setLabel(this.appModel.getAppName());
        task.setPackageName(packageName);
        task.setIconUrl(this.appModel.getIconUrl());
        task.setAutoResume(true);
        task.setAutoRename(false);
        task.setVersionName(this.appModel.getVersionName());
        task.setDownloadUrl(this.appModel.getDownloadUrl());
        task.setFilePath(this.downloadManager.getFilePath(packageName, versionCode));
        if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {
            task.setState(DownloadState.STOPPED);
        }
        this.appModel.setDownloadTask(task);
        this.downloadHolder = new DownloadButtonHolder(this, this.headerView, task);
    }

    private void bindDetail(AppDetailModel appDetail) {
        bindDownloadState();
        // Starts the what's-new text with the update time and version name; the update notes are
        // appended below only when they apply.
        this.whatsNewText.setText("*更新时间 : " + appDetail.getUpdateTime() + "\n*版本 : " + appDetail.getVersionName());
        String updateInfo = this.appModel.getUpdateInfo();
        // A value of -1 or less means the app is not installed. It is then replaced by the model's
        // own code, so the check below fails and the notes stay hidden: installed 10 with model 12
        // shows them, while not installed gives 12 > 12 and they stay hidden.
        int installedVersionCode = AppUtils.getVersionCode(this.host, this.packageName);
        if (installedVersionCode <= -1) {
            installedVersionCode = this.appModel.getVersionCode();
        }
        if (!TextUtils.isEmpty(updateInfo) && this.appModel.getVersionCode() > installedVersionCode) {
            this.whatsNewText.setText(this.whatsNewText.getText().toString() + "\n*新版特性 : " + Html.fromHtml(updateInfo));
        }
        this.screenshotList.setAdapter(new ScreenshotAdapter(this, this.host, appDetail));
        // Fewer than three screenshots get a left padding. Example on a 1080 px screen at density
        // 3: one shot gives (1080 - 426) / 2 = 327, and two give 540 - 441 = 99. An empty list
        // takes the two-shot branch.
        if (appDetail.getScreenshots() != null && appDetail.getScreenshots().size() < 3) {
            int count = appDetail.getScreenshots().size();
            int padding = getResources().getDisplayMetrics().widthPixels;
            if (count == 1) {
                padding = (padding - DisplayUtils.dip2px(this.host, 142.0F)) / 2;
            } else {
                padding = padding / 2 - DisplayUtils.dip2px(this.host, 147.0F);
            }
            this.screenshotList.setPadding(padding, 0, 0, 0);
        }
        String description = appDetail.getDescription();
        this.descriptionText.setText("*" + Html.fromHtml(description));
        // The 75-character threshold is applied to the raw description string, HTML included, not
        // to the text as shown.
        if (description.length() < 75) {
            this.descriptionToggle.setVisibility(View.GONE);
            this.descriptionText.setSingleLine(false);
        } else {
            this.descriptionText.setLines(3);
            this.descriptionToggle.setVisibility(View.VISIBLE);
            this.descriptionText.setOnClickListener(this);
            this.descriptionToggle.setOnClickListener(this);
        }
        // Unlike the description, this threshold of 60 is applied to the text exactly as
        // displayed.
        if (this.whatsNewText.getText().toString().length() < 60) {
            this.whatsNewToggle.setVisibility(View.GONE);
            this.whatsNewText.setSingleLine(false);
        } else {
            this.whatsNewText.setLines(4);
            this.whatsNewToggle.setVisibility(View.VISIBLE);
            this.whatsNewText.setOnClickListener(this);
            this.whatsNewToggle.setOnClickListener(this);
        }
        this.screenshotList.setOnItemClickListener(new IntroImageClickListener(this, appDetail));
        // Measured with no constraint from the parent, so the height passed on is the container's
        // natural height.
        this.tagContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        adjustHeight(this.tagContainer.getMeasuredHeight());

    }

    // Pads the content so the page can always scroll the header fully out of view
    private void adjustHeight(int contentHeight) {
        int width = DisplayUtils.getScreenSize(this.host)[0];
        // Usable height is the screen height minus 47 dp and the status bar, plus headerOffset.
        // Example: 1920 - (141 + 72) + 300 = 2007, so content 1500 px tall gets a 507 px blank
        // view.
        int height = DisplayUtils.getScreenSize(this.host)[1] - (DisplayUtils.dip2px(this.host, 47.0F) + DisplayUtils.getStatusBarHeight(this.host)) + AppDetailActivity.headerOffset;
        // Content already as tall as this gets no spacer.
        if (height > contentHeight) {
            this.tagContainer.addView(new View(this.host), width, height - contentHeight);
        }
    }

    @Override
    public void onPackageChanged(String action, String packageName) {
        if (this.appModel == null || this.packageName == null) {
            return;
        }
        // Added sets INSTALLED and removed sets BEGIN; any other action rebinds the button with
        // its state unchanged.
        if (packageName.equals(this.packageName)) {
            DownloadTask task = this.appModel.getDownloadTask();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                task.setState(DownloadState.INSTALLED);
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                task.setState(DownloadState.BEGIN);
            }
            this.appModel.setDownloadTask(task);
            this.downloadHolder.bindTask(task);
        }
    }

    @Override
    public void onDownloadChanged(String packageName, String action) {
        if (this.appModel == null || this.packageName == null) {
            return;
        }
        if (this.packageName.equals(packageName) && DownloadManager.ACTION_CHANGE.equals(action)) {
            // Fetches the task again from the manager rather than reusing the model's copy, so the
            // button shows the manager's current state.
            DownloadTask task = this.downloadManager.getTask(packageName, this.appModel.getVersionCode());
            this.appModel.setDownloadTask(task);
            this.downloadHolder.bindTask(task);
        }
    }

    /**
     * The result is capped at headerOffset. Before the scroll view exists, the shared
     * scrollY is returned.
     */
    public int getScrollPosition() {
        if (this.scrollView == null) {
            return AppDetailActivity.scrollY;
        }
        int scrollY = this.scrollView.getScrollY();
        if (scrollY > AppDetailActivity.headerOffset) {
            scrollY = AppDetailActivity.headerOffset;
        }
        return scrollY;
    }

    public void scrollToPosition(int scrollY) {
        if (this.scrollView == null) {
            return;
        }
        // The gap is measured against the capped position. With the view at 800 and headerOffset
        // at 300, the current position counts as 300, so a request for 302 is skipped.
        if (Math.abs(scrollY - getScrollPosition()) < 5) {
            return;
        }
        this.scrollView.scrollTo(0, scrollY);
    }

    @Override
    public void onClick(View view) {
        // Each text and its toggle share one handler. Expanding clears the ellipsis and the line
        // limit; collapsing restores the end ellipsis with 3 lines for the description or 4 for
        // what's new.
        switch (view.getId()) {
            default:
                return;
            case R.id.description_text:
            case R.id.description_toggle:
                if (this.descriptionCollapsed) {
                    this.descriptionCollapsed = false;
                    this.descriptionText.setEllipsize(null);
                    this.descriptionText.setSingleLine(false);
                    this.descriptionToggle.setImageResource(R.drawable.toggle_expand_icon);
                    return;
                }
                this.descriptionCollapsed = true;
                this.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                this.descriptionText.setLines(3);
                this.descriptionToggle.setImageResource(R.drawable.toggle_unexpand_icon);
                return;
            case R.id.whats_new_text:
            case R.id.whats_new_toggle:
                if (this.whatsNewCollapsed) {
                    this.whatsNewCollapsed = false;
                    this.whatsNewText.setEllipsize(null);
                    this.whatsNewText.setSingleLine(false);
                    this.whatsNewToggle.setImageResource(R.drawable.toggle_expand_icon);
                    return;
                }
                this.whatsNewCollapsed = true;
                this.whatsNewText.setEllipsize(TextUtils.TruncateAt.END);
                this.whatsNewText.setLines(4);
                this.whatsNewToggle.setImageResource(R.drawable.toggle_unexpand_icon);
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume, so every start recorded there is paired with an end
        // here.
        PageTracker.onPageEnd(getString(R.string.pv_app_detail_fragment));
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(getString(R.string.pv_app_detail_fragment));
    }
}
