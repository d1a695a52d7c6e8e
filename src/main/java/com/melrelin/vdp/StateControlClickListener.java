package com.melrelin.vdp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StateControlClickListener extends DebouncingOnClickListener {
    final LibraryPhoneActivity$$ViewInjector injector;
    final LibraryPhoneActivity activity;

    StateControlClickListener( LibraryPhoneActivity$$ViewInjector libraryPhoneActivity,  LibraryPhoneActivity libraryPhoneActivity1){
        super();
        this.injector=libraryPhoneActivity;
        this.activity=libraryPhoneActivity1;

    }
    @Override
    public void doClick(View view) {
        activity.stateConrol(view);
    }
}
