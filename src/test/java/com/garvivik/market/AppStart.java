/*
 * Runs as a JUnit test but asserts nothing. It starts MainActivity with native graphics on a 360 ×
 * 640 dp xhdpi screen and waits for the first page or its failure view. After about one more
 * second it prints the text of every visible TextView in the window and in any dialog still
 * showing. It then draws the window into a bitmap and writes target/screen.png.
 */
package com.garvivik.market;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Start runner, not a test: opens MainActivity, prints its visible texts and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View list = activity.findViewById(R.id.AppListView);
		View retry = ((ViewGroup) activity.findViewById(R.id.frgLoading)).getChildAt(2);
		// Child 2 of the frgLoading view is its retry button, which only shows when loading has
		// failed.
		Waits.until(() -> list.isShown() || retry.isShown()); // the first page, or its failure view
		// Polls until one wall-clock second has passed, giving background image loads time to
		// finish.
		long end = System.currentTimeMillis() + 1000; // lets the icons arrive
		Waits.until(() -> System.currentTimeMillis() > end);
		View decor = activity.getWindow().getDecorView();
		print(decor);
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		}
		// The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
		// side is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		// mkdirs creates target when it is missing, so the stream can open the file.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Walks depth first. A view that is not shown or has no on-screen area is skipped along with
	 * its whole subtree. Any TextView subclass with text, such as a button, is printed in tree
	 * order.
	 */
	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
