/*
 * Parcelable.Creator for Banner. createFromParcel builds a Banner through its Parcel constructor,
 * and newArray returns a Banner array of the requested size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class BannerCreator implements android.os.Parcelable.Creator {
    public Banner[] newBannerArray(int size) {
        return new Banner[size];
    }

    public Banner parseBanner(Parcel in) {
        return new Banner(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newBannerArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseBanner(in);
    }

}
