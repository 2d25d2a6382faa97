/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. It records the scroll position and
 * offset on the strip, scrolls the tab row to follow the pager, and restyles the tabs when a page
 * is selected. Every callback is also forwarded to the strip's delegate listener, and each
 * selection goes to its tab listener.
 */
package com.garvivik.market.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip tabStrip;

	TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabStrip.currentPosition = position;
		tabStrip.currentPositionOffset = positionOffset;
		// The tab row's offset is the page offset times the current tab's width. For example, 0.5
		// across a 200 px tab scrolls 100 px past that tab.
		tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));

		tabStrip.invalidate();

		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When the pager settles, the row snaps to the current item with no offset.
			tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
		}

		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		tabStrip.selectedPosition = position;
		tabStrip.updateTabStyles();
		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageSelected(position);
		}
		if (tabStrip.tabListener != null) {
			tabStrip.tabListener.onTabSelected(position);
		}
	}
}
