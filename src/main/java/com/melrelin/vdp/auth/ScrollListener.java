package com.melrelin.vdp.auth;

public interface ScrollListener {

    /**
     * Arguments come in this order: visible item count, first visible index, total item count.
     */
    public void onItemSelected(int visible, int firstVisibleIndex, int total);
}
