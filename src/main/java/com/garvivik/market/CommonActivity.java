package com.garvivik.market;

import android.content.Context;

import com.garvivik.market.model.CategoryModel;
import com.garvivik.market.model.TopicModel;

/**
 * Hosts one app list: a topic's, a category's or a search's.
 */
public class CommonActivity extends AppDetailHost {

	public static void openTopic(Context context, TopicModel topic) {
	}

	public static void openCategory(Context context, CategoryModel category) {
	}
}
