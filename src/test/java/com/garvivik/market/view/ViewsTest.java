/*
 * Checks the custom views of the view package under Robolectric by driving them with synthetic
 * touch events and advancing the main looper. LoadingView's retry text, PullToRefreshListView's
 * pull and release, HorizontalListView's item clicks after scrolling and PagerSlidingTabStrip's
 * tracking of a ViewPager are each set up in the test's own activity. Listener callbacks append to
 * the calls list, which tests compare against expected sequences, and rows backs the adapters.
 * Taps and drags are timed by idling the looper, and until also sleeps in real time for animations
 * that run on the wall clock.
 */
package com.garvivik.market.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvivik.market.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own activity and empty
	 * calls and rows.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<String> calls = new ArrayList<String>();
	final List<String> rows = new ArrayList<String>();

	static void idle(int ms) {
		// Advances the main looper's clock by ms and runs everything that falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same; each event is followed by one 16 ms frame so the
		// view can react before the next.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		idle(16);
	}

	/** A slow drag that holds still before lifting, so nothing flings. */
	static void drag(View v, float x, float y, float dx, float dy) {
		// The movement is split into ten equal steps, so dy 40 gives steps of 4 px; after a 300 ms
		// pause a repeat move at the end point leaves no recent velocity, then the finger lifts
		// and 500 ms let any settling finish.
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
		}
		idle(300);
		touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
		idle(500);
	}

	/** Taps the middle of target through root. */
	static void tap(View root, View target) {
		int[] a = new int[2];
		int[] b = new int[2];
		root.getLocationInWindow(a);
		target.getLocationInWindow(b);
		// Converts target's window position into root's coordinates and aims at its centre: a
		// target at window x 250 and 100 px wide, in a root at x 0, is hit at x 300.
		float x = b[0] - a[0] + target.getWidth() / 2f;
		float y = b[1] - a[1] + target.getHeight() / 2f;
		touch(root, MotionEvent.ACTION_DOWN, x, y);
		touch(root, MotionEvent.ACTION_UP, x, y);
		idle(500);
	}

	/** The header animates in real time: frames run until the condition holds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 300 rounds of a 16 ms looper frame plus 10 ms of real sleep; the final check
		// fails the test if the condition never holds.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			idle(16);
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The visible views showing the text. */
	static ArrayList<View> shown(View root, String text) {
		ArrayList<View> out = new ArrayList<View>();
		// findViewsWithText matches a case-insensitive substring of each TextView and skips
		// children that are not visible, so a hidden label drops out of the result.
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out;
	}

	ArrayList<View> shown(View root, int str) {
		return shown(root, activity.getString(str));
	}

	<T extends View> T show(T view, int height) {
		// Fills the width, uses the given height, and idles so the first layout happens before the
		// test touches the view.
		activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		idle(100);
		return view;
	}

	PullToRefreshListView list(int count) {
		// Appends count rows to the shared rows list; the listener records each refresh start and
		// completion in calls.
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		for (int i = 0; i < count; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setRefreshListener(new RefreshCallback2() {
			public void onRefreshStart() {
				calls.add("start");
			}

			public void onRefreshComplete() {
				calls.add("complete");
			}
		});
		return list;
	}

	@Test
	public void loadingViewRetriesOnlyWhenAFailureOffersIt() {
		LoadingView view = show(new LoadingView(activity, null), 400);
		// Retry must fire while a fail text with a retry text is shown; after showFailure with
		// another message, and after going back to loading, the retry text stays hidden even when
		// it was set again first.
		view.setWaitViewListener(v -> calls.add("retry"));
		view.showLoading(R.string.frg_loading_msg);
		assertEquals(1, shown(view, R.string.frg_loading_msg).size());
		view.setFailText(R.string.label_fail);
		view.setRetryText(R.string.message_retry);
		assertEquals(1, shown(view, R.string.label_fail).size());
		shown(view, R.string.message_retry).get(0).performClick();
		assertEquals(List.of("retry"), calls);
		view.showFailure(R.string.no_user_comments);
		assertTrue(shown(view, R.string.message_retry).isEmpty());
		view.setRetryText(R.string.message_retry);
		view.showLoading(R.string.frg_loading_msg);
		assertTrue(shown(view, R.string.message_retry).isEmpty());
	}

	@Test
	public void pullPastTheHeaderRefreshesAndCloses() throws InterruptedException {
		// The list is 300 px tall; the top of child 1 is the resting position the list must return
		// to.
		PullToRefreshListView list = show(list(3), 300);
		list.setPullRefreshEnabled(true);
		int top = list.getChildAt(1).getTop();
		// A 40 px pull is too short: the list springs back and no refresh callback runs.
		drag(list, 100, 20, 0, 40);
		until(() -> list.getChildAt(1).getTop() == top);
		assertTrue(calls.isEmpty());
		// Ten moves of 25 px pull 250 px down, from y 20 to 270, far enough for the release
		// prompt; the finger stays down so the prompt can be checked before lifting.
		touch(list, MotionEvent.ACTION_DOWN, 100, 20);
		for (int i = 1; i <= 10; i++) {
			touch(list, MotionEvent.ACTION_MOVE, 100, 20 + 25 * i);
		}
		assertEquals(1, shown(list, R.string.view_release_to_refresh).size());
		assertTrue(list.getChildAt(1).getTop() > top + 100);
		touch(list, MotionEvent.ACTION_UP, 100, 270);
		// After release the list reports start and then complete, and brings child 1 back to where
		// it began.
		until(() -> list.getChildAt(1).getTop() == top && calls.size() == 2);
		assertEquals(List.of("start", "complete"), calls);
	}

	@Test
	public void horizontalListReportsTheTappedItemAfterADrag() {
		for (int i = 0; i < 40; i++) {
			// Angle brackets keep substring matching exact: "<7>" is not found inside "<17>" or
			// "<27>", as "7" would be.
			rows.add("<" + i + ">");
		}
		HorizontalListView list = new HorizontalListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, rows) {
			public View getView(int position, View convert, ViewGroup parent) {
				TextView view = convert != null ? (TextView) convert : new TextView(activity);
				// Every item is 100 px wide and 80 px tall, and recycled views are reused.
				view.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
				view.setText(rows.get(position));
				return view;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> calls.add("" + position));
		show(list, 100);
		// Two slow 250 px drags to the left scroll the list by 500 px, five item widths, so the
		// tap on item 7 must map back to adapter position 7; only four children are attached
		// afterwards.
		drag(list, 300, 50, -250, 0);
		drag(list, 300, 50, -250, 0);
		tap(list, shown(list, "<7>").get(0));
		assertEquals(List.of("7"), calls);
		assertEquals(4, list.getChildCount());
	}

	static class Recorder extends Canvas {
		/**
		 * Keeps the left edge of the first rectangle drawn and ignores the rest; -1 means none has
		 * been drawn yet. selected relies on the strip drawing its indicator first.
		 */
		float indicatorLeft = -1;

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			if (indicatorLeft < 0) {
				indicatorLeft = left;
			}
		}
	}

	LinearLayout tabs() {
		ViewPager pager = new ViewPager(activity);
		// Both views get ids so that saveHierarchyState records their state and
		// restoreHierarchyState can match it to a newly built tree.
		pager.setId(2);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public CharSequence getPageTitle(int position) {
				return "tab " + position;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View page = new TextView(activity);
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		});
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		strip.setId(1);
		strip.setViewPager(pager);
		strip.setShouldExpand(true);
		// The two text colours differ only in the last byte, so selected can find the chosen tab
		// by colour alone.
		strip.setTextColor(0xFF000001);
		strip.setSelectedTextColor(0xFF000002);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// The strip is 48 px tall and the pager 300 px, 348 px in all.
		root.addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, 48);
		root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, 300);
		return show(root, 348);
	}

	/** The selected tab, checked by its colour and the indicator under it. */
	static int selected(LinearLayout root) {
		// A second of frames lets scrolling and colour changes finish; the root is drawn once
		// before the strip is drawn into the Recorder.
		idle(1000);
		root.draw(new Canvas());
		ViewGroup strip = (ViewGroup) root.getChildAt(0);
		ViewGroup container = (ViewGroup) strip.getChildAt(0);
		Recorder canvas = new Recorder();
		strip.draw(canvas);
		int selected = -1;
		// The last tab with the selected colour wins; the indicator's left edge must then lie
		// within half a pixel of that tab's left.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (((TextView) container.getChildAt(i)).getCurrentTextColor() == 0xFF000002) {
				selected = i;
			}
		}
		assertEquals(container.getChildAt(selected).getLeft(), canvas.indicatorLeft, 0.5f);
		return selected;
	}

	@Test
	public void tabStripFollowsThePagerSelectsOnTapAndKeepsItsState() {
		LinearLayout root = tabs();
		ViewPager pager = (ViewPager) root.getChildAt(1);
		assertEquals(0, selected(root));
		// A 250 px leftward swipe across the pager, starting at x 290 and y 200, moves it to page
		// 1.
		drag(root, 290, 200, -250, 0);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, selected(root));
		tap(root, shown(root, "tab 2").get(0));
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, selected(root));

		SparseArray<Parcelable> state = new SparseArray<Parcelable>();
		// The saved state goes into a Parcel and is read back, then restored onto a freshly built
		// tree with the same ids, where the strip must again show tab 2 as selected.
		root.saveHierarchyState(state);
		Parcel parcel = Parcel.obtain();
		parcel.writeSparseArray((SparseArray) state);
		parcel.setDataPosition(0);
		LinearLayout restored = tabs();
		restored.restoreHierarchyState(parcel.readSparseArray(getClass().getClassLoader()));
		idle(500);
		assertEquals(2, selected(restored));
	}
}
