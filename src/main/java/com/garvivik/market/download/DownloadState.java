package com.garvivik.market.download;

/**
 * Where a download task stands, from not yet started to installed.
 */
public enum DownloadState {
	BEGIN,
	WAITING,
	STARTED,
	STOPPED,
	ERROR,
	FINISHED,
	INSTALLED,
	UPDATE
}
