package com.garvivik.market.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a local image file, such as a screenshot the user picked.
 */
public class BitmapLoader {

	public Bitmap load(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
