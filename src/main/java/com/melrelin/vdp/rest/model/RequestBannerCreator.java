package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds RequestBanner objects from a Parcel. newArray returns a RequestBanner[] so typed array reads work.
 */
final class RequestBannerCreator implements android.os.Parcelable.Creator {
    public RequestBanner[] newRequestBannerArray(int size) {
        return new RequestBanner[size];
    }

    public RequestBanner parseRequestBanner(Parcel in) {
        return new RequestBanner(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestBannerArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseRequestBanner(in);
    }

}
