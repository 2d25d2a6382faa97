package com.garvivik.market.adapter;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void inflates() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertNotNull(a.getLayoutInflater().inflate(com.garvivik.market.R.layout.listitem_comment, null));
	}
}
