/*
 * Handles the reply to a comment submitted from an AppCommentFragment, using its pendingComment.
 * On success the comment goes to the top of the existing list, or becomes the only row of a new
 * adapter whose model takes the comment's rating, with load-more off; either way the list height
 * is measured again into bottom padding, the shared scroll position is restored, and model and
 * download panel are marked commented with 1. A refused reply or an error only shows the failure
 * toast, and a null reply does nothing.
 */
package com.garvivik.market.fragment;

import android.view.View;
import android.widget.Toast;

import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.R;
import com.garvivik.market.adapter.CommentAdapter;
import com.garvivik.market.http.CommonResponse;
import com.garvivik.market.http.SimpleCallback;
import com.garvivik.market.model.AppCommentModel;
import com.garvivik.market.util.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

final class SubmitCallback extends SimpleCallback<CommonResponse> {

	final AppCommentFragment owner;

	SubmitCallback(AppCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(CommonResponse r) {
		if (r == null) {
			return;
		}
		if (r.isSuccess()) {
			if (owner.adapter != null) {
				List<AppCommentModel> items = owner.adapter.getItems();
				// The adapter's list gets the comment at index 0 and is handed back through
				// setItems before notifying.
				items.add(0, owner.pendingComment);
				owner.adapter.setItems(items);
				owner.adapter.notifyDataSetChanged();
			} else {
				List<AppCommentModel> comments = new ArrayList<>();
				comments.add(owner.pendingComment);
				owner.model.setRating(owner.pendingComment.getRating());
				owner.adapter = new CommentAdapter(owner.host, comments,
						owner.model);
				owner.listView.setAdapter(owner.adapter);
				owner.listView.setLoadMoreEnabled(false);
				owner.loadingView.setVisibility(View.GONE);
				owner.scrollView.setVisibility(View.GONE);
				owner.listView.setVisibility(View.VISIBLE);
			}
			// Measured after either branch because the row count changed.
			int h = ListViewUtils.measureTotalHeight(owner.listView);
			owner.addBottomPadding(h);
			owner.scrollTo(AppDetailActivity.scrollY);
			owner.model.setCommented(1);
			owner.downloadPanel.setCommentState(1);
			Toast.makeText(owner.host, R.string.submit_comment_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.host, R.string.submit_comment_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Throwable e, boolean isOnCallback) {
		Toast.makeText(owner.host, R.string.submit_comment_failed, Toast.LENGTH_SHORT).show();
	}
}
