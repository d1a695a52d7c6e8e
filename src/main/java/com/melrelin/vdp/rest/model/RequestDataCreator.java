package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds RequestData objects from a Parcel. newArray returns a RequestData[] so typed array reads work.
 */
final class RequestDataCreator implements android.os.Parcelable.Creator {
    public RequestData[] newRequestDataArray(int size) {
        return new RequestData[size];
    }

    public RequestData parseRequestData(Parcel in) {
        return new RequestData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestDataArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseRequestData(in);
    }

}
