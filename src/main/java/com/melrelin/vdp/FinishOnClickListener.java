/*
 * Dialog button listener that finishes the SplashActivity it was built with, whichever button or
 * dialog triggers it.
 */
package com.melrelin.vdp;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    FinishOnClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
