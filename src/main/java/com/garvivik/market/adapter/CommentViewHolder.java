/*
 * Caches the views of one comment row, filled by xUtils injection from their ids, so
 * CommentAdapter can rebind a recycled row's badge, rating, version, date, content and divider
 * without looking them up again.
 */
package com.garvivik.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvivik.market.R;

import org.xutils.view.annotation.ViewInject;

class CommentViewHolder {
    final CommentAdapter adapter;
    @ViewInject(R.id.comment_badge)
    ImageView            badgeImage;
    @ViewInject(R.id.comment_ratingBar)
    RatingBar            ratingBar;
    @ViewInject(R.id.comment_text_version)
    TextView             versionText;
    @ViewInject(R.id.comment_text_date)
    TextView             dateText;
    @ViewInject(R.id.comment_text_content)
    TextView             contentText;
    @ViewInject(R.id.comment_divider)
    View                 divider;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
