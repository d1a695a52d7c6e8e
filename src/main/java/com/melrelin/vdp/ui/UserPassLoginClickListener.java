/*
 * Debounced click handler from the user-password fragment's view injector. Each click that passes
 * the debounce starts the fragment's userProfilelogin, and the clicked view is not passed on.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserPassLoginClickListener extends DebouncingOnClickListener {
    final UserPassFragment$$ViewInjector injector;
    final UserPassFragment fragment;

   UserPassLoginClickListener(UserPassFragment$$ViewInjector injector, UserPassFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.userProfilelogin();
    }
}
