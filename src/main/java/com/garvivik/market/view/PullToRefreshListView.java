package com.garvivik.market.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvivik.market.R;

/**
 * A ListView with a pull-to-refresh header as row 0 and a load-more footer after the adapter's
 * rows. Both start the listener's onRefreshStart; item clicks report adapter positions.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	static final String TAG = "PullToRefreshListView";
	private static final int FOOTER_NONE = 0;
	private static final int FOOTER_READY = 1;
	private static final int FOOTER_LOADING = 2;
	private static final int FOOTER_FAILED = 3;
	private static final int FOOTER_ALL_LOADED = 4;

	RefreshCallback2 refreshListener;
	final View headerView;
	private final TextView headerText;
	private final int headerHeight;
	private final View footerContent;
	private final ProgressBar footerProgress;
	private final TextView footerText;
	private final Handler handler = new Handler();
	private SmoothScrollRunnable headerScroller;
	private OnScrollListener scrollListener;
	private boolean pullRefreshEnabled;
	private boolean footerIsNoDataView;
	private int footerState = FOOTER_NONE;
	/** Where the pull started, while the list is at its top. */
	private float pullStartY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setPadding(0, padding, 0, padding);
		headerText.setText(R.string.view_pull_to_refresh);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.addView(headerText);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// The header is hidden by a top padding of minus its height.
		header.setPadding(0, -headerHeight, 0, 0);
		headerView = header;
		addHeaderView(headerView, null, false);
		setHeaderDividersEnabled(false);

		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		footerText.setPadding(padding, 0, 0, 0);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setPadding(0, padding, 0, padding);
		content.addView(footerProgress);
		content.addView(footerText);
		footerContent = content;
		// The content sits in a wrapper so that hiding it leaves a row of no height.
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerContent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		footer.setOnClickListener(this);
		addFooterView(footer, null, false);
		updateFooter();
		super.setOnScrollListener(this);
	}

	public void setRefreshListener(RefreshCallback2 listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		if (enabled) {
			footerState = FOOTER_READY;
		} else if (footerState != FOOTER_ALL_LOADED) {
			footerState = FOOTER_NONE;
		}
		updateFooter();
	}

	public void onLoadMoreComplete() {
		if (footerState == FOOTER_LOADING) {
			footerState = FOOTER_READY;
			updateFooter();
		}
	}

	public void onLoadMoreFailed() {
		footerState = FOOTER_FAILED;
		updateFooter();
	}

	public void showAllLoaded() {
		footerState = FOOTER_ALL_LOADED;
		updateFooter();
	}

	/**
	 * True when the caller's own footer (a blank filler) ends the list, so the load-more footer
	 * stays hidden.
	 */
	public void setFooterViewIsNoDataView(boolean noData) {
		footerIsNoDataView = noData;
		updateFooter();
	}

	private void updateFooter() {
		footerContent.setVisibility(footerState == FOOTER_NONE || footerIsNoDataView ? GONE : VISIBLE);
		footerProgress.setVisibility(footerState == FOOTER_READY || footerState == FOOTER_LOADING ? VISIBLE : GONE);
		if (footerState == FOOTER_FAILED) {
			footerText.setText(R.string.view_load_more_failed);
		} else if (footerState == FOOTER_ALL_LOADED) {
			footerText.setText(R.string.view_all_loaded);
		} else {
			footerText.setText(R.string.view_loading_more);
		}
	}

	private void loadMore() {
		footerState = FOOTER_LOADING;
		updateFooter();
		refreshListener.onRefreshStart();
	}

	/**
	 * A tap on the footer retries a failed load.
	 */
	@Override
	public void onClick(View v) {
		if (footerState == FOOTER_FAILED) {
			loadMore();
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// The end is reached when the footer row is on screen and the adapter has rows.
		if (footerState == FOOTER_READY && !footerIsNoDataView
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		return super.performItemClick(view, position - getHeaderViewsCount(), id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefreshEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (headerScroller != null) {
					headerScroller.stop();
				}
				pullStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				View first = getChildAt(0);
				if (getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0) {
					// Half the finger's travel opens the header; a fully open header arms the refresh.
					int top = Math.max((int) (ev.getY() - pullStartY) / 2 - headerHeight, -headerHeight);
					headerView.setPadding(0, top, 0, 0);
					headerText.setText(top >= 0 ? R.string.view_release_to_refresh : R.string.view_pull_to_refresh);
				} else {
					pullStartY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headerView.getPaddingTop() > -headerHeight) {
					releaseHeader(ev.getAction() == MotionEvent.ACTION_UP && headerView.getPaddingTop() >= 0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Closes the header; a refresh first calls onRefreshStart, and onRefreshComplete follows once
	 * the header has closed.
	 */
	private void releaseHeader(boolean refresh) {
		if (refresh) {
			headerText.setText(R.string.view_refreshing);
			refreshListener.onRefreshStart();
			handler.postDelayed(new RefreshTask(this), 200);
		}
		headerScroller = new SmoothScrollRunnable(this, handler, headerView.getPaddingTop(), -headerHeight);
		handler.post(headerScroller);
	}
}
