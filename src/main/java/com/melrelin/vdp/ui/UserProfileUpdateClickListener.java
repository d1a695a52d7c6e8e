/*
 * Debounced click handler from the user profile fragment's view injector. Each click that passes
 * the debounce calls the fragment's userProfileUpdate, and the clicked view is not passed on.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserProfileUpdateClickListener extends DebouncingOnClickListener {
    final UserProfileFragment$$ViewInjector injector;
    final UserProfileFragment fragment;

   UserProfileUpdateClickListener(UserProfileFragment$$ViewInjector injector, UserProfileFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.userProfileUpdate();
    }
}
