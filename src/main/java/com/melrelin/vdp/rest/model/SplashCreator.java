package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds Splash objects from a Parcel. newArray returns a Splash[] so typed array reads work.
 */
final class SplashCreator implements android.os.Parcelable.Creator {
    public Splash[] newSplashArray(int size) {
        return new Splash[size];
    }

    public Splash parseSplash(Parcel in) {
        return new Splash(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newSplashArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseSplash(in);
    }

}
