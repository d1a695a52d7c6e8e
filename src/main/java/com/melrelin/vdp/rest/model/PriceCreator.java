package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds Price objects from a Parcel. newArray returns a Price[] so typed array reads work.
 */
final class PriceCreator implements android.os.Parcelable.Creator {
    public Price[] newPriceArray(int size) {
        return new Price[size];
    }

    public Price parsePrice(Parcel in) {
        return new Price(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPriceArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parsePrice(in);
    }

}
