package com.melrelin.vdp;

import android.content.DialogInterface;

/**
 * "Continue" on the new-version dialog: the app goes on to the store.
 */
class ContinueOnClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    ContinueOnClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openStore();
    }

}
