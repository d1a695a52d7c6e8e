/*
 * Puts a new DescriptionFragment for the activity's position into main_fragment, reaching the
 * activity through the callback that created it. DescriptionLibraryCallback posts it to a Handler
 * after caching the library.
 */
package com.melrelin.vdp;

import android.support.v4.app.FragmentTransaction;

import com.melrelin.vdp.ui.DescriptionFragment;

class FragmentCommitRunnable implements Runnable{
    final DescriptionLibraryCallback callback;

    FragmentCommitRunnable(DescriptionLibraryCallback descriptionLibraryCallback){
        this.callback=descriptionLibraryCallback;

    }
    @Override
    public void run() {
        callback.activity.fragment = DescriptionFragment.newInstance(callback.activity.position);
        FragmentTransaction ft = callback.activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_fragment, callback.activity.fragment);
        ft.commit();
    }
}
