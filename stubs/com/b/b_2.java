package com.b;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the sticky header library's scroll listener under its shortened name: told of each
 * scroll of the RecyclerView the sticky header is stuck to.
 */
public interface b_2 {
    void a(RecyclerView recyclerView, int dx, int dy);
}
