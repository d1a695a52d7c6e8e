/*
 * Binder that LocalService returns from onBind, giving clients in the same process the service
 * through getService.
 */
package com.melrelin.vdp.services;

import android.os.Binder;

public class LocalBinder extends Binder {

    final LocalService service;

    public LocalBinder(LocalService service) {
        this.service = service;
    }

    public LocalService getService() {
        return service;
    }
}
