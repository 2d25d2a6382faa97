/*
 * Shows one TextView tab per page of a ViewPager inside a horizontally scrolling LinearLayout, and
 * draws an indicator, an underline and dividers. setViewPager builds the tabs and installs
 * pageListener, which is given this strip. pageListener shares the package-visible position,
 * offset and selection fields read by onDraw and updateTabStyles. Until setViewPager runs,
 * tabCount is 0, so drawing and scrolling do nothing. The style setters store a value and then
 * either restyle every tab or redraw.
 */
package com.garvivik.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, with an indicator under the current tab that
 * follows the pager. A tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener {
	final LinearLayout tabsContainer;
	private final TabPageChangeListener pageListener = new TabPageChangeListener(this);
	ViewPager.OnPageChangeListener delegatePageListener;
	OnTabSelectedListener tabListener;
	ViewPager pager;
	int currentPosition;
	float currentPositionOffset;
	int selectedPosition;
	private int tabCount;
	private int lastScrollX;
	private final Paint paint = new Paint();
	private final int scrollOffset;
	private final int tabPadding;
	private final int dividerPadding;
	private boolean shouldExpand;
	private int indicatorColor = 0xFF666666;
	private final int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int tabBackground;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the container to the strip's width when the tabs are narrower,
		// which lets expanded tabs share that width.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are dp values truncated to pixels: at density 2, scrollOffset is 104px and the
		// indicator is 16px tall.
		scrollOffset = (int) (52 * density);
		tabPadding = (int) (24 * density);
		dividerPadding = (int) (12 * density);
		indicatorHeight = (int) (8 * density);
		underlineHeight = (int) (2 * density);
		// scaledDensity follows the user's font-size setting, so the tab text scales with it.
		textSize = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setStrokeWidth(density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces whatever page listener the pager had before.
		pager.setOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		// The pager needs an adapter here, and the tabs reflect its count and titles only as of
		// this call.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(this);
			tabsContainer.addView(tab);
		}
		// Both positions start at the pager's current page, so the indicator and the highlighted
		// text begin on the same tab.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	@Override
	public void onClick(View tab) {
		// Tabs are added in page order, so a tab's child index is its page index.
		pager.setCurrentItem(tabsContainer.indexOfChild(tab));
	}

	void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Width 0 with weight 1 splits the container's width equally among the tabs; otherwise
			// each tab is as wide as its text.
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setBackgroundResource(tabBackground);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	/**
	 * Scrolls so that the tab, moved on by offset pixels, sits scrollOffset from the left edge.
	 */
	void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// For tab 3 with its left edge at 300, offset 0 and scrollOffset 104, the strip scrolls to
		// 196. Only the first tab at rest scrolls to its own left edge, which is 0 for a
		// flush-left first tab.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// An unchanged target skips scrollTo, because the pager reports many small offsets while
		// swiping.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();
		// Between two pages the indicator slides from the current tab toward the next.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend: with offset 0.25, a current left of 100 and a next left of 200, the
			// indicator starts at 0.25*200 + 0.75*100 = 125.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(underlineColor);
		// The underline spans the whole container and is drawn after the indicator, so it lies
		// over the indicator's bottom pixels.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(dividerColor);
		// A divider sits at the right edge of each tab except the last, inset dividerPadding from
		// the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		updateTabStyles();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		TabStripSavedState state = new TabStripSavedState(super.onSaveInstanceState());
		// Only currentPosition is stored; the selected text colour comes back from whatever sets
		// selectedPosition later.
		state.position = currentPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above.
		TabStripSavedState saved = (TabStripSavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPosition = saved.position;
		requestLayout();
	}
}
