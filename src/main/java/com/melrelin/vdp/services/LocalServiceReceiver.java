/*
 * Receiver that LocalService registers for its download-complete action; onReceive ignores every
 * intent it receives.
 */
package com.melrelin.vdp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalServiceReceiver extends BroadcastReceiver {

    final LocalService service;

    LocalServiceReceiver(LocalService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
