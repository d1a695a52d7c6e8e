/*
 * Debounced click handler from the waiting fragment's view injector. Each click that passes the
 * debounce calls the fragment's cancel method, and the clicked view is not passed on.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WaitingCancelClickListener extends DebouncingOnClickListener {
    final WeitingFragment$$ViewInjector injector;
    final WeitingFragment fragment;

   WaitingCancelClickListener(WeitingFragment$$ViewInjector injector, WeitingFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.cancel();
    }
}
