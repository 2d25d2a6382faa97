/*
 * Opens one app list screen for a topic, a category or a search. The static openers pack a
 * FragmentType, a keyword and a title into the intent, and onCreate titles the window and places
 * an AppListFragment2 built from the type and keyword in the content root.
 */
package com.garvivik.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvivik.market.fragment.AppListFragment2;
import com.garvivik.market.fragment.FragmentType;
import com.garvivik.market.model.CategoryModel;
import com.garvivik.market.model.TopicModel;

/**
 * Hosts one app list: a topic's, a category's or a search's.
 */
public class CommonActivity extends AppDetailHost {

	public static void openTopic(Context context, TopicModel topic) {
		start(context, FragmentType.FRG_TOPIC_DETAIL, topic.getId(), topic.getName());
	}

	public static void openCategory(Context context, CategoryModel category) {
		start(context, FragmentType.FRG_CATE_DETAIL, category.getId(), category.getName());
	}

	public static void search(Context context, String keyword) {
		// A search uses its text as both keyword and title.
		start(context, FragmentType.FRG_SEARCH_APP, keyword, keyword);
	}

	/**
	 * keyword is what AppListFragment2 takes for the type: the topic id, category id or search text.
	 */
	private static void start(Context context, FragmentType type, String keyword, String title) {
		context.startActivity(new Intent(context, CommonActivity.class).putExtra("type", type)
				.putExtra("keyword", keyword).putExtra("title", title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		// On recreation the fragment manager restores the list by itself; adding it again would
		// stack a second list on top.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, AppListFragment2.newInstance(
					(FragmentType) intent.getSerializableExtra("type"), intent.getStringExtra("keyword"))).commit();
		}
	}
}
