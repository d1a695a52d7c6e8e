/*
 * Forwards a click to LibraryPhoneActivity.stateConrol through ButterKnife's debouncing listener,
 * which ignores further clicks until the current one has been handled.
 */
package com.melrelin.vdp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StateControlClickListener extends DebouncingOnClickListener {
    final LibraryPhoneActivity$$ViewInjector injector;
    final LibraryPhoneActivity activity;

    StateControlClickListener( LibraryPhoneActivity$$ViewInjector injector,  LibraryPhoneActivity libraryPhoneActivity){
        super();
        this.injector=injector;
        this.activity=libraryPhoneActivity;

    }
    @Override
    public void doClick(View view) {
        activity.stateConrol(view);
    }
}
