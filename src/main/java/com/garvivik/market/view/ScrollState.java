/*
 * The three scroll states: idle, dragged by touch, and flinging. HorizontalGestureListener sets
 * TOUCH_SCROLL while dragging.
 */
package com.garvivik.market.view;

public enum ScrollState {
	SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING;
}
