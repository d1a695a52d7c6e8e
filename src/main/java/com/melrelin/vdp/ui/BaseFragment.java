/*
 * Gives each subclass a shared Bundle field and calls getBundle() after the view is destroyed. The
 * returned Bundle is ignored, so any effect must happen inside getBundle().
 */
package com.melrelin.vdp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected Bundle bundle = new Bundle();

    public abstract Bundle getBundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.getBundle();
    }
}
