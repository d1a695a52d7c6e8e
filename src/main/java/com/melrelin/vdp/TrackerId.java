/*
 * Keys for choosing an analytics tracker; StoreActivitiy passes APP_TRACKER to App.getTracker.
 */
package com.melrelin.vdp;

public enum TrackerId {
    APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
}
