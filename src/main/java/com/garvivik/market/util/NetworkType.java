package com.garvivik.market.util;

/**
 * The kind of the active network connection.
 */
public enum NetworkType {
	TYPE_NONE, TYPE_WIFI, TYPE_MOBILE
}
