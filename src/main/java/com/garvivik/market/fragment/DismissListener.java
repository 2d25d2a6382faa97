/*
 * Ends page tracking under the give-comment page name whenever the dialog is dismissed, taking the
 * name from the holder's fragment host.
 */
package com.garvivik.market.fragment;

import android.content.DialogInterface;

import com.analytics.agent.PageTracker;
import com.garvivik.market.R;

final class DismissListener implements DialogInterface.OnDismissListener {

	final DownloadButtonHolder2 owner;

	DismissListener(DownloadButtonHolder2 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PageTracker.onPageEnd(owner.fragment.host.getString(R.string.umeng_give_comment));
	}
}
