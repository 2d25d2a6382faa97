package com.garvivik.market.http;

import org.xutils.common.Callback;

/**
 * A request callback whose methods do nothing until overridden.
 */
public class SimpleCallback<T> implements Callback.CommonCallback<T> {

	@Override
	public void onSuccess(T result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
