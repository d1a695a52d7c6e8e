package com.melrelin.vdp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.robolectric.shadows.ShadowLog;

/**
 * The host's part before App starts (Robolectric runs this in App's place): the network permissions that
 * a device grants at install, and Google Analytics run dry, so that no hit leaves this machine; it logs
 * each hit it would have sent, which StandIn.sentHits() reads.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        GoogleAnalytics.getInstance(this).setDryRun(true);
        super.onCreate();
    }
}
