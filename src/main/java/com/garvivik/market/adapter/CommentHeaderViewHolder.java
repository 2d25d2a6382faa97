/*
 * Holds the count text of the comment list's header row, injected by xUtils and reused when the
 * header view is recycled.
 */
package com.garvivik.market.adapter;

import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class CommentHeaderViewHolder {
    final CommentAdapter adapter;
    @ViewInject(R.id.comment_count_text)
    TextView             countText;

    CommentHeaderViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
