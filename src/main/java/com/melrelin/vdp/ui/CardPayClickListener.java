/*
 * Debounced click handler created by the card fragment's view injector. Each click that passes the
 * debounce calls the fragment's pay method with the clicked view.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CardPayClickListener extends DebouncingOnClickListener {
   final CardFragment$$ViewInjector injector;
   final CardFragment fragment;

   CardPayClickListener(CardFragment$$ViewInjector injector, CardFragment fragment) {
        this.injector = injector;
        this.fragment=fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.pay(view);
    }
}
