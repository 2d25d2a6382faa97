/*
 * Translates gestures detected on a HorizontalListView into its scrolling and click behavior,
 * working directly on the list's fields and helpers. Down and fling events go to the list's own
 * handlers. A scroll shifts nextX and requests a layout. Taps and long presses map the touched
 * child to an adapter position for the item listeners.
 */
package com.garvivik.market.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalGestureListener(HorizontalListView view) {
		listView = view;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return listView.handleDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// During a drag the parent is told not to intercept, the state becomes TOUCH_SCROLL, and
		// any pressed child is released before the offset changes.
		listView.blockParentIntercept(true);
		listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		listView.releasePressedChild();
		// GestureDetector reports distanceX as the distance moved since the last callback,
		// positive when the finger moves left, so nextX grows in that case; requestLayout applies
		// the new value.
		listView.nextX += (int) distanceX;
		listView.updateOverscroll(Math.round(distanceX));
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		listView.releasePressedChild();
		AdapterView.OnItemClickListener itemClickListener = listView.getOnItemClickListener();
		// getChildIndex gives the visible child under the tap, and adding leftViewAdapterIndex
		// turns that into an adapter position. For example, child 2 with leftViewAdapterIndex 10
		// is item 12.
		final int index = listView.getChildIndex((int) event.getX(), (int) event.getY());
		if (index >= 0 && !listView.blockTouchAction) {
			View v = listView.getChildAt(index);
			final int childIndex = listView.leftViewAdapterIndex + index;
			if (itemClickListener != null) {
				itemClickListener.onItemClick(listView, v, childIndex, listView.adapter.getItemId(childIndex));
				return true;
			}
		}

		// A tap that no item listener consumed, because it missed every child or no item listener
		// is set, falls back to the view's own click listener, and false is still returned.
		if (listView.clickListener != null && !listView.blockTouchAction) {
			listView.clickListener.onClick(listView);
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		listView.releasePressedChild();

		int index = listView.getChildIndex((int) event.getX(), (int) event.getY());
		if (index >= 0 && !listView.blockTouchAction) {
			View itemView = listView.getChildAt(index);
			AdapterView.OnItemLongClickListener longClickListener = listView.getOnItemLongClickListener();
			if (longClickListener != null) {
				index = listView.leftViewAdapterIndex + index;
				boolean handled = longClickListener.onItemLongClick(listView, itemView, index, listView.adapter.getItemId(index));
				// Haptic feedback plays only when the listener reports that it handled the long
				// press.
				if (handled) {
					listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}
}
