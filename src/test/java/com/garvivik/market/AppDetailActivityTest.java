/*
 * Tests AppDetailActivity under Robolectric. Each test calls open with an app id, which builds the
 * screen from the intent that AppDetailActivity.start sends and stores it in screen. The test then
 * moves between tabs with tab and checks views and adapters found through view. Every helper reads
 * screen, so open must run first, and opening again replaces the screen for the calls that follow.
 * Loading happens in the background, so each check that depends on it waits with Waits.until, and
 * frame advances the main looper so scroll and layout callbacks run.
 */
package com.garvivik.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvivik.market.adapter.CommentAdapter;
import com.garvivik.market.adapter.TeachAdapter;
import com.garvivik.market.download.DownloadManager;
import com.garvivik.market.download.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app detail screen with its detail, comments and teach tabs, opened by the intent that
 * AppDetailActivity.start makes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
	/**
	 * The application keeps the queue of started activities that open and the screenshot test
	 * read, and it supplies the expected strings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced on each open; a test that reopens loses its earlier screen.
	 */
	private Activity screen;

	/**
	 * start needs a launching Activity, so a plain one is set up first. The intent it starts is
	 * taken from the application's queue and built into a full AppDetailActivity with setup.
	 */
	private void open(String appId) {
		AppDetailActivity.start(Robolectric.setupActivity(Activity.class), appId);
		screen = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * The cast follows the variable it is assigned to; a wrong id or type fails with
	 * ClassCastException at the caller, not here.
	 */
	private <T extends View> T view(int id) {
		return (T) screen.findViewById(id);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A LoadingView's text (child 1) or retry button (child 2). */
	private View child(View group, int index) {
		return ((ViewGroup) group).getChildAt(index);
	}

	/**
	 * The tab strip's views are only clicked once detail_content is shown. The strip's first child
	 * holds one view per tab, and index must be in range. The wait at the end holds until the
	 * pager reaches that page.
	 */
	private void tab(int index) {
		Waits.until(() -> view(R.id.detail_content).getVisibility() == View.VISIBLE);
		((ViewGroup) ((ViewGroup) view(R.id.detail_tabs)).getChildAt(0)).getChildAt(index).performClick();
		Waits.until(() -> ((ViewPager) view(R.id.detail_pager)).getCurrentItem() == index);
	}

	/** Lets the next frame lay out what scrolled. */
	private void frame() {
		// Runs main-looper tasks due within the next 50 ms of virtual time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void detailTabShowsTextsScreenshotsAndDownloads() {
		open("1");
		tab(0);
		assertEquals("Notes", text(view(R.id.detail_name)));
		assertTrue(text(view(R.id.whats_new_text)).contains("*版本 : 2.1"));
		TextView description = view(R.id.description_text);
		assertTrue(text(description).startsWith("*Notes 简介"));
		// The description starts at three lines. A tap on the text lifts the limit to
		// Integer.MAX_VALUE, and description_toggle brings it back to three.
		assertEquals(3, description.getMaxLines());
		description.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		view(R.id.description_toggle).performClick();
		assertEquals(3, description.getMaxLines());

		AdapterView<?> shots = view(R.id.screenshot_list);
		assertEquals(3, shots.getAdapter().getCount());
		// A tap on screenshot 1 starts the image viewer. The viewer is built from that started
		// intent, and the checks expect all three images with page 1 current.
		shots.performItemClick(shots.getChildAt(1), 1, 1);
		Activity viewer = Robolectric.buildActivity(AppDetailIntroImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ViewPager images = viewer.findViewById(R.id.intro_image_pager);
		assertEquals(3, images.getAdapter().getCount());
		assertEquals(1, images.getCurrentItem());

		// Sets Wi-Fi before the tap, then waits for the notes task, version 12, to reach FINISHED.
		TestMarketApplication.network(ConnectivityManager.TYPE_WIFI);
		view(R.id.download_button).performClick();
		Waits.until(() -> DownloadManager.getInstance().getTask("com.example.notes", 12).getState() == DownloadState.FINISHED);
	}

	@Test
	public void commentsPageToTheEndAndAnInstalledUserRatesFirst() {
		open("1");
		tab(1);
		ListView list = view(R.id.fragment_app_comments_listview);
		Waits.until(() -> list.getVisibility() == View.VISIBLE);
		CommentAdapter comments = (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, comments.getItems().size());
		// The total count shown on screen sets how many comments the loop must load.
		int count = Integer.parseInt(text(view(R.id.comment_count_text)));
		// On each pass the loop selects the second-to-last row of the list, whose count includes
		// header and footer rows. One frame lets onScroll run, and the wait holds until the page
		// adds items. The loop ends once the adapter holds the shown total.
		while (comments.getItems().size() < count) {
			int shown = comments.getItems().size();
			list.setSelection(list.getCount() - 2);
			frame();
			Waits.until(() -> comments.getItems().size() > shown);
		}
		assertEquals(count, comments.getItems().size());
		View row = comments.getView(count - 11, null, list); // the first of the server's own, on this version
		assertEquals("当前版本|2024-05-28", text(row.findViewById(R.id.comment_text_version)) + "|" + text(row.findViewById(R.id.comment_text_date)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_badge).getVisibility());
		// The same row is passed back as convertView, so these checks prove that binding hides the
		// badge and divider on a recycled row. The next call proves it shows them again.
		comments.getView(count, row, list); // the last, on an older version
		assertEquals("版本: 2.0", text(row.findViewById(R.id.comment_text_version)));
		assertEquals(View.GONE, row.findViewById(R.id.comment_badge).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.comment_divider).getVisibility());
		comments.getView(count - 11, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_badge).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_divider).getVisibility());

		// Installs the app in the shadow package manager and sends PACKAGE_ADDED for it. The wait
		// holds until the screen's button shows the rating label.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.notes";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		Waits.until(() -> text(view(R.id.button)).equals(app.getString(R.string.rating)));
		view(R.id.button).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// nanoTime makes the text unique, so the wait below matches this submission and no earlier
		// one.
		String comment = "rated " + System.nanoTime();
		((EditText) dialog.findViewById(R.id.rating_input)).setText(comment);
		dialog.findViewById(R.id.rating_submit).performClick();
		assertTrue(dialog.isShowing()); // no stars yet
		((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
		dialog.findViewById(R.id.rating_submit).performClick();
		assertFalse(dialog.isShowing());
		Waits.until(() -> comments.getItems().get(0).getContent().equals(comment));
		assertEquals(4, comments.getItems().get(0).getRating(), 0);

		open("1"); // the server now answers that this user has commented
		tab(1);
		Waits.until(() -> text(view(R.id.button)).equals(app.getString(R.string.launch)));
	}

	@Test
	public void teachTabListsTutorialsOrTheEmptyView() {
		open("1");
		tab(2);
		ListView list = view(R.id.fragment_app_teach_listview);
		Waits.until(() -> list.getVisibility() == View.VISIBLE);
		ListAdapter adapter = list.getAdapter(); // wrapped when it has the footer spacer
		TeachAdapter tutorials = (TeachAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
		// The adapter count is one more than the three tutorials the test checks.
		assertEquals(3 + 1, tutorials.getCount());
		View row = tutorials.getView(2, null, list); // a title only
		assertEquals(View.GONE, row.findViewById(R.id.teach_image).getVisibility());
		// A reused row must switch which of title and image is shown, in both directions.
		tutorials.getView(3, row, list); // an image only
		assertEquals(View.GONE, row.findViewById(R.id.teach_text_title).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.teach_image).getVisibility());
		tutorials.getView(1, row, list); // both
		assertEquals(View.VISIBLE, row.findViewById(R.id.teach_text_title).getVisibility());
		// App 2 has no tutorials, so the teach tab's LoadingView (text at child 1) is expected to
		// show no_other_soft.
		open("2");
		tab(2);
		Waits.until(() -> text(child(view(R.id.fragment_app_teach_scrollview).findViewById(R.id.loading), 1)).equals(app.getString(R.string.no_other_soft)));
	}

	@Test
	public void failedDetailRetries() {
		// Id 0 fails to load. The retry button, child 2 of detail_loading, appears with
		// loading_failed as its text.
		open("0");
		Waits.until(() -> child(view(R.id.detail_loading), 2).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.loading_failed), text(child(view(R.id.detail_loading), 1)));
		// After the retry the detail of app 1 is expected, so the test relies on the retry reading
		// the id from the activity's current intent.
		screen.setIntent(new Intent().putExtra("app_id", "1")); // the server has it now
		child(view(R.id.detail_loading), 2).performClick();
		tab(0);
		assertEquals("Notes", text(view(R.id.detail_name)));
	}

	@Test
	public void tabsShareOneScrollPositionUnderTheHeader() {
		open("1");
		tab(0);
		ListView teach = view(R.id.fragment_app_teach_listview);
		Waits.until(() -> teach.getVisibility() == View.VISIBLE);
		View content = view(R.id.detail_content);
		// A 40 px scroll moves the shared content up by 40 and moves the teach list's first row to
		// -40, so the header and list track one position.
		view(R.id.app_detail_scroll_view).scrollTo(0, 40);
		frame();
		assertEquals(-40, content.getTranslationY(), 0);
		assertEquals(-40, teach.getChildAt(0).getTop());
		// A 500 px scroll goes past the header, but the translation stops at -headerOffset.
		// Switching to tab 2 keeps that offset.
		view(R.id.app_detail_scroll_view).scrollTo(0, 500);
		frame();
		assertEquals(-AppDetailActivity.headerOffset, content.getTranslationY(), 0);
		tab(2);
		frame();
		assertEquals(-AppDetailActivity.headerOffset, content.getTranslationY(), 0);
	}
}
