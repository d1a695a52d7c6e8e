package com.melrelin.vdp.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Records the grid's scroll offset, visible child count, total item count and first visible
 * position on each scroll.
 */
class ScrollLoadListener implements com.b.b_2 {
    final StoreFragment fragment;

    ScrollLoadListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        fragment.scrolledY += dy;
        fragment.visibleCount = fragment.gridLayoutManager.getChildCount();
        fragment.totalCount = fragment.gridLayoutManager.getItemCount();
        fragment.firstVisiblePosition = fragment.gridLayoutManager.findFirstVisibleItemPosition();
        // End of the list reached
        if((fragment.resumed) & fragment.visibleCount + fragment.firstVisiblePosition >= fragment.totalCount) {
            // This fires only while resumed is set, so the list end triggers clearResumed once
            // until a response sets resumed again.
            fragment.clearResumed();
        }

    }
}
