/*
 * Debounced click handler from the buying fragment's view injector. Each click that passes the
 * debounce calls the fragment's showWeb, and the clicked view is not passed on.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowWebClickListener extends DebouncingOnClickListener {
   final BuyingFragment$$ViewInjector injector;
   final BuyingFragment fragment;

   ShowWebClickListener(BuyingFragment$$ViewInjector injector, BuyingFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.showWeb();
    }
}
