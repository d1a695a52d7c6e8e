package com.melrelin.vdp.ui;

import android.support.v7.widget.RecyclerView;

/**
 * In this listener, pageIndex holds the visible child count, columnCount the total item count, and
 * bannerCount the first visible position.
 */
class ScrollLoadListener implements com.b.b_2 {
    final StoreFragment fragment;

    ScrollLoadListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        fragment.lastPosition += dy;
        fragment.pageIndex = fragment.gridLayoutManager.getChildCount();
        fragment.columnCount = fragment.gridLayoutManager.getItemCount();
        fragment.bannerCount = fragment.gridLayoutManager.findFirstVisibleItemPosition();
        // End of the list reached
        if((fragment.resumed) & fragment.pageIndex + fragment.bannerCount >= fragment.columnCount) {
            // This fires only while resumed is set, so the list end triggers clearResumed once
            // until a response sets resumed again.
            fragment.clearResumed();
        }

    }
}
