/*
 * Orders download tasks newest first: a later createTime sorts ahead, and equal times compare as
 * 0. For example, times 200 and 100 give -1, so 200 comes first.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.download.DownloadTask;

import java.util.Comparator;

final class DownloadRecordComparator implements Comparator<DownloadTask> {
    final DownloadListAdapter owner;

    DownloadRecordComparator(DownloadListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(DownloadTask lhs, DownloadTask rhs) {
        if (lhs.getCreateTime() == rhs.getCreateTime()) {
            return 0;
        } else if (lhs.getCreateTime() > rhs.getCreateTime()) {
            return -1;
        }
        return 1;
    }
}
