package com.garvivik.market.fragment;

import com.garvivik.market.AppDetailActivity;
import com.garvivik.market.view.OnIndexChangedListener;

/**
 * Forwards comment-list index changes. The shared scrollY is updated only while a listener
 * is set.
 */
final class DetailScrollListener implements OnIndexChangedListener {
    final AppCommentFragment owner;

    DetailScrollListener(AppCommentFragment parent) {
        this.owner = parent;
    }

    @Override
    public void onIndexChanged(int scrollY) {
        if (this.owner.listener != null) {
            AppDetailActivity.scrollY = scrollY;
            this.owner.listener.onIndexChanged(scrollY);
        }
    }
}
