package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Tracker, under the name App uses; the shortened name the other
 * callers use is its base u, which holds the members.
 */
public class Tracker extends u {
    Tracker(String trackingId) {
        super(trackingId);
    }
}
