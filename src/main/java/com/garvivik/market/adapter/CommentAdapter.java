/*
 * Shows an app's comments with one header row in front: position 0 shows the app's total comment
 * count, and position n shows comment n-1. getCount adds one for the header, and the two view
 * types keep header and comment views in separate recycling pools, so each cached holder matches
 * its layout. Each comment row shows a rating, a version label, a date, the content, an optional
 * badge and a divider that is hidden on the last row.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.market.R;
import com.garvivik.market.model.AppCommentModel;
import com.garvivik.market.model.AppDetailModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class CommentAdapter extends BaseListAdapter<AppCommentModel> {

    /**
     * Supplies the comment count for the header and the version code that marks a comment as
     * written on the current version.
     */
    private AppDetailModel  appDetail;

    /**
     * Badge images: index 0 is used for badge value 1, and index 1 for any other non-zero badge.
     */
    private static final int ratingIcons[] = new int[] {
            R.drawable.ic_comment_star_small, R.drawable.ic_comment_star_small_filled};

    public CommentAdapter(Context context, List<AppCommentModel> items,
            AppDetailModel appDetail) {
        super(context, items);
        this.appDetail = appDetail;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                CommentHeaderViewHolder headerHolder;
                if (convertView == null) {
                    convertView = getInflater().inflate(
                            R.layout.list_group_comment, null);
                    headerHolder = new CommentHeaderViewHolder(this);
                    x.view().inject(headerHolder, convertView);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (CommentHeaderViewHolder) convertView
                            .getTag();
                }
                headerHolder.countText.setText(appDetail.getCommentCount() + "");
                break;
            case 1:
                // Shifted by one because position 0 is the header, e.g. position 1 shows
                // items.get(0).
                AppCommentModel comment = items.get(position - 1);
                CommentViewHolder holder;
                if (convertView == null) {
                    convertView = getInflater().inflate(
                            R.layout.listitem_comment, null);
                    holder = new CommentViewHolder(this);
                    x.view().inject(holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (CommentViewHolder) convertView.getTag();
                }

                holder.ratingBar.setRating(comment.getRating());
                String infoText = "版本: " + comment.getVersionName();
                // A comment whose version code equals the app's shows the current-version label in
                // place of its version name.
                if (appDetail.getVersionCode() == comment.getVersionCode()) {
                    infoText = "当前版本";
                }
                holder.versionText.setText(infoText);
                holder.dateText.setText(formatDate(comment.getTime()));
                holder.contentText.setText(comment.getContent());

                // Badge 0 hides the image. A recycled row may have hidden it, so the other branch
                // sets it visible again after choosing the icon.
                int tag = comment.getBadge();
                switch (tag) {
                    case 0:
                        holder.badgeImage.setVisibility(View.GONE);
                        break;
                    default:
                        if (tag == 1) {
                            holder.badgeImage.setImageResource(ratingIcons[0]);
                        } else {
                            holder.badgeImage.setImageResource(ratingIcons[1]);
                        }
                        holder.badgeImage.setVisibility(View.VISIBLE);
                        break;
                }

                // Because of the header, the last comment sits at position items.size(). For
                // example, 3 comments occupy positions 1 to 3, and only position 3 hides its
                // divider.
                if (position == items.size()) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // One extra row for the header, on top of the base count.
        return super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Formats a timestamp as year-month-day in the China locale. Any exception is printed and
     * yields the empty string; e.g. 1500000000 is below the threshold, so it is taken as seconds
     * and becomes 1500000000000.
     */
    private String formatDate(long date) {
        String res = "";
        try {
            // Values below this are in seconds rather than milliseconds
            if (date < 9999999999l) {
                date *= 1000;
            }
            res = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
