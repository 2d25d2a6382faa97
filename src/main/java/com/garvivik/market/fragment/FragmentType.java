/*
 * Selects which app list AppListFragment2 requests and which source tag it reports.
 */
package com.garvivik.market.fragment;

public enum FragmentType {
	FRG_NEW_APP_LSIT,
	FRG_HOT_LIST,
	FRG_SEARCH_APP,
	FRG_GOOD_COMMENT,
	FRG_SOARING,
	FRG_CATE_DETAIL,
	FRG_TOPIC_DETAIL
}
