/*
 * Tracks the binding between LibraryPhoneActivity and its local service. Connection unwraps the
 * LocalBinder, stores the service and sets bound. After a disconnect, bound is false and
 * localService is null.
 */
package com.melrelin.vdp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melrelin.vdp.services.LocalBinder;

class LibraryServiceConnection implements ServiceConnection {

        final LibraryPhoneActivity activity;

        LibraryServiceConnection(LibraryPhoneActivity libraryPhoneActivity){
            this.activity=libraryPhoneActivity;

        }

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            LocalBinder binder = (LocalBinder) service;
            activity.localService = binder.getService();
            activity.bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            activity.bound = false;
            activity.localService = null;
        }
    }
