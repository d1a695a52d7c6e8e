/*
 * Debounced click handler from the update fragment's view injector. Each click that passes the
 * debounce calls the fragment's userUserPasswordRemember, and the clicked view is not passed on.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserUpdateRememberClickListener extends DebouncingOnClickListener {
    final UserUpdateFragmnet$$ViewInjector injector;
    final UserUpdateFragmnet fragment;

    UserUpdateRememberClickListener(UserUpdateFragmnet$$ViewInjector injector, UserUpdateFragmnet fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.userUserPasswordRemember();
    }
}
