package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Parcelable.Creator for Pricetier. createFromParcel calls the package-private Pricetier Parcel
 * constructor, and newArray returns a Pricetier array of the given size.
 */
final class PricetierCreator implements android.os.Parcelable.Creator {
    public Pricetier[] newPricetierArray(int size) {
        return new Pricetier[size];
    }

    public Pricetier parsePricetier(Parcel in) {
        return new Pricetier(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPricetierArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parsePricetier(in);
    }

}
