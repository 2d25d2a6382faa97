/*
 * Animates the top padding of a PullToRefreshListView's header from a start value to a target over
 * about 190 ms along an accelerate-decelerate curve. It reposts itself on the given handler every
 * 16 ms until the padding reaches the target or stop is called.
 */
package com.garvivik.market.view;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garvivik.market.util.Logger;

final class SmoothScrollRunnable implements Runnable {
	final PullToRefreshListView listView;
	private final Interpolator interpolator;
	private final int startPadding;
	private final int targetPadding;
	private long startTime;
	private boolean running;
	private final Handler handler;
	private int currentPadding;

	public SmoothScrollRunnable(PullToRefreshListView listView, Handler handler, int startPadding, int endPadding) {
		this.listView = listView;
		running = true;
		startTime = -1;
		currentPadding = -1;
		this.handler = handler;
		this.startPadding = startPadding;
		targetPadding = endPadding;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	@Override
	public void run() {
		// The first run only records the start time.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time mapped to 0..1000 over 190 ms.
			long newTime = Math.max(Math.min(((System.currentTimeMillis() - startTime) * 1000) / 190, 1000), 0);
			final float normalizedTime = (float) (newTime) / 1000;
			final float scale = interpolator.getInterpolation(normalizedTime);
			// For example, start 0 and target -100 at halfway, where scale is 0.5, give deltaY 50
			// and a padding of -50.
			final int deltaY = Math.round((startPadding - targetPadding) * scale);
			currentPadding = startPadding - deltaY;
			listView.headerView.setPadding(0, currentPadding, 0, 0);
			Logger.debug(PullToRefreshListView.TAG, "setPadding.......");
		}
		// Reposting ends when the rounded padding equals the target, which happens once the scale
		// reaches 1 at 190 ms; stop also removes any post still pending.
		if (running && targetPadding != currentPadding) {
			handler.postDelayed(this, 16);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}
}
