/*
 * Drives MainActivity under Robolectric to check the Installed tab: which packages it lists and in
 * which sections, launching and uninstalling from a row, and switching a module on or off with the
 * reboot prompt that follows. Packages are faked through the shadow package manager, and rows are
 * found by the package name tagged on each row's checkbox. A reboot goes through the executable
 * named by the market.su system property; tests read what it logged, or swap in their own script
 * and restore the property afterwards. Each test installs its packages before calling open, except
 * the last, which announces them by broadcast once the list is up.
 */
package com.garvivik.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivik.market.MainActivity;
import com.garvivik.market.R;
import com.garvivik.market.TestMarketApplication;
import com.garvivik.market.Waits;
import com.garvivik.market.adapter.AppItemHolder;
import com.garvivik.market.util.AppManager;
import com.garvivik.market.util.NetworkCheck;
import com.garvivik.market.view.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Installed tab of MainActivity, its module switches and the reboot through su. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class AppListFragmentTest {
	/**
	 * Read once when the class loads, so restoreSu can put the original value back after
	 * rebootWith has replaced it.
	 */
	static final String SU = System.getProperty("market.su");
	/**
	 * Resolved against the parent directory of the su file; log(from) reads it, and the first test
	 * expects it to gain a -c reboot entry once a reboot is confirmed.
	 */
	static final File LOG = new File(new File(SU).getParentFile(), "../target/su.log");
	MainActivity activity;
	ListView list;

	/**
	 * Runs after every test so that a script set by rebootWith does not carry into the next test.
	 */
	@After
	public void restoreSu() {
		System.setProperty("market.su", SU);
	}

	/**
	 * Registers a fake package whose sourceDir is a temporary file of 2048 zero bytes; the list
	 * later shows that size as 2.00KB (2048 / 1024 = 2.00). No broadcast is sent, so the list sees
	 * the package only if it is installed before open or announced afterwards.
	 */
	static void install(String pkg) throws IOException {
		File apk = File.createTempFile(pkg, ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), new byte[2048]);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(pm()).installPackage(info);
	}

	static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/** Starts the market and taps its Installed tab. */
	void open() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// The first child of main_tabs holds one TextView per tab; the loop clicks the one whose
		// label matches.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if ("已安装".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				tabs.getChildAt(i).performClick();
			}
		}
		// Waits for the list view to exist, then for every adapter row to have a child view, so
		// texts and row see all rows and not only those laid out so far.
		Waits.until(() -> activity.findViewById(R.id.list) != null);
		list = (ListView) activity.findViewById(R.id.list);
		Waits.until(() -> list.getChildCount() == list.getCount());
	}

	/**
	 * Collects the text of view id from each attached row that has it, top to bottom; rows without
	 * it are skipped, so R.id.title yields only section headers and R.id.app_title only app rows.
	 */
	List<String> texts(int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Matches a row by the package name stored as the tag of its holder's checkbox; throws
	 * AssertionError when no attached row carries it.
	 */
	View row(String pkg) {
		for (int i = 0; i < list.getChildCount(); i++) {
			Object holder = list.getChildAt(i).getTag();
			if (holder instanceof AppItemHolder && pkg.equals(((AppItemHolder) holder).checkBox.getTag())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + pkg);
	}

	void tap(String pkg) {
		TestMarketApplication.forgetLastClick();
		View row = row(pkg);
		// Goes through the ListView's item-click path with the row's adapter position, as a real
		// tap would.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	void flip(String pkg) {
		View box = row(pkg).findViewById(R.id.checkbox);
		// The checkbox must be visible for the row to be switched; idling afterwards runs the
		// main-thread work queued by the click, such as the toast or reboot dialog checked next.
		assertTrue(box.isShown());
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<Dialog> rebootDialogs() {
		// Every ConfirmDialog shown so far in the test, in the order shown and including ones
		// already answered; answer works on the last.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).collect(Collectors.toList());
	}

	/** Answers the reboot dialog: "never ask again" ticked or not, then reboot now or later. */
	static void answer(boolean never, boolean now) {
		List<Dialog> dialogs = rebootDialogs();
		// Fails with an index error if no reboot dialog has been shown yet.
		Dialog dialog = dialogs.get(dialogs.size() - 1);
		assertTrue(dialog.isShowing());
		((CheckBox) dialog.findViewById(R.id.confirm_checkbox)).setChecked(never);
		dialog.findViewById(now ? R.id.confirm_positive : R.id.confirm_negative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What su logged after the first from characters. */
	static String log(int from) {
		try {
			// Returns an empty string while the log file does not exist; otherwise only the text
			// after from, so entries logged before a test's mark are ignored.
			return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath())).substring(from) : "";
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void installedTabListsLaunchesUninstallsAndRebootsForASwitch() throws Exception {
		// The module package lands in the first section and the other two in the second, with
		// clock listed before notes.
		install("com.garvivik.module.statusbar");
		install("com.example.notes");
		install("com.example.clock");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.clock";
		launcher.activityInfo.name = "com.example.clock.Main";
		// Only clock gets a launcher activity, so tapping it starts that activity while tapping
		// notes falls back to a toast.
		shadowOf(pm()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).setPackage("com.example.clock"), launcher);
		open();

		assertEquals(List.of("免重启（1）", "其它（2）"), texts(R.id.title));
		assertEquals(List.of("com.garvivik.module.statusbar", "com.example.clock", "com.example.notes"), texts(R.id.app_title));
		// The size appears after the row does, hence the wait; the 2048 bytes written by install
		// read as 2.00KB.
		Waits.until(() -> "2.00KB".equals(((TextView) row("com.example.notes").findViewById(R.id.app_current_status)).getText().toString()));

		tap("com.example.clock");
		assertEquals("com.example.clock.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap("com.example.notes");
		assertTrue(ShadowToast.showedToast("此应用无启动页面"));

		row("com.example.notes").findViewById(R.id.button_action).performClick();
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.notes"), uninstall.getData());

		// Marks the current length of the log so only entries written by this test's reboot are
		// checked.
		int before = log(0).length();
		// The first switch enables notes and is answered with later, so no reboot runs; the second
		// switch disables it again and is answered with now, which must reach su as -c reboot.
		flip("com.example.notes");
		assertTrue(AppManager.getInstance().isEnabled("com.example.notes"));
		answer(false, false);
		flip("com.example.notes");
		answer(false, true);
		Waits.until(() -> log(before).contains("-c reboot"));
		assertFalse(AppManager.getInstance().isEnabled("com.example.notes"));
	}

	@Test
	public void noRebootModulesOnlyToastAndNeverAskAgainLeavesTheNotice() throws Exception {
		install("com.garvivik.module.statusbar");
		install("com.example.notes");
		open();
		// Switching the module package enables it with a toast and no reboot dialog, unlike an
		// ordinary package.
		flip("com.garvivik.module.statusbar");
		assertTrue(AppManager.getInstance().isEnabled("com.garvivik.module.statusbar"));
		assertTrue(ShadowToast.showedToast("需重启应用后生效"));
		assertEquals(0, rebootDialogs().size());

		flip("com.example.notes");
		// Ticking never ask again turns off NetworkCheck's prompt setting; the next switch then
		// only toasts, so the dialog count stays at one.
		answer(true, false);
		assertFalse(NetworkCheck.isPromptEnabled(activity));
		flip("com.example.notes");
		assertFalse(AppManager.getInstance().isEnabled("com.example.notes"));
		assertTrue(ShadowToast.showedToast("激活或禁用插件重启手机后才能生效"));
		assertEquals(1, rebootDialogs().size());
	}

	/** Points market.su at a script with the given body, then switches a module and confirms the reboot. */
	void rebootWith(String script, String pkg) throws Exception {
		// The script gets a shell shebang, is marked executable and is then named by market.su;
		// each call also flips the module, so two calls in a row enable it and then disable it.
		File su = File.createTempFile("sustub", ".sh");
		su.deleteOnExit();
		Files.write(su.toPath(), ("#!/bin/sh\n" + script + "\n").getBytes());
		su.setExecutable(true);
		System.setProperty("market.su", su.getPath());
		flip(pkg);
		answer(false, true);
	}

	@Test
	public void failingSuShowsWhyTheRebootFailed() throws Exception {
		install("com.example.notes");
		open();
		// A script that always fails yields the message for a phone without root.
		rebootWith("exit 1", "com.example.notes");
		Waits.until(() -> ShadowToast.showedToast("重启失败 : 手机未获root权限"));
		// This script succeeds only when its second argument is id, as in -c id, and otherwise
		// prints denied and fails; the toast then quotes that output in brackets.
		rebootWith("[ \"$2\" = id ] || { echo denied; exit 1; }", "com.example.notes");
		Waits.until(() -> ShadowToast.showedToast("重启失败 : [denied]"));
	}

	@Test
	public void listFollowsPackagesComingAndGoing() throws Exception {
		open();
		// No packages are installed, so the wait view shows the empty-list message in its second
		// child.
		View waitView = activity.findViewById(R.id.applist_wait_view);
		assertTrue(waitView.isShown());
		assertEquals("没有已安装的应用", ((TextView) ((ViewGroup) waitView).getChildAt(1)).getText().toString());
		install("com.example.notes");
		// The broadcast is what makes the list reload; installing alone only changes the package
		// manager.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		Waits.until(() -> List.of("其它（1）").equals(texts(R.id.title)));
		assertTrue(list.isShown() && !waitView.isShown());
		// Removal works the same way: delete from the package manager, then broadcast, after which
		// the wait view returns and the list is empty.
		shadowOf(pm()).deletePackage("com.example.notes");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		Waits.until(() -> waitView.isShown() && list.getCount() == 0);
	}
}
