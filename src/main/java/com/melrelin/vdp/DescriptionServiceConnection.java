/*
 * Binds DescriptionActivity to its local service. On connection it takes the service from the
 * LocalBinder and sets bound, and if no description fragment exists yet it creates one for the
 * activity's position and puts it in main_fragment. Disconnection clears bound and the service
 * reference.
 */
package com.melrelin.vdp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;

import com.melrelin.vdp.services.LocalBinder;
import com.melrelin.vdp.ui.DescriptionFragment;
import com.melrelin.vdp.util.Logger;

class DescriptionServiceConnection implements ServiceConnection {

    final DescriptionActivity activity;

    DescriptionServiceConnection( DescriptionActivity descriptionActivity){
        this.activity=descriptionActivity;

    }
    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        LocalBinder binder = (LocalBinder) service;
        activity.localService = binder.getService();
        activity.bound = true;
        // An existing fragment, such as one placed by FragmentCommitRunnable, is kept rather than
        // replaced.
        if (activity.fragment == null) {
            Logger.log("fragment null");
            activity.fragment = DescriptionFragment.newInstance(activity.position);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_fragment, activity.fragment);
            ft.commit();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bound = false;
        activity.localService = null;
    }
}
