package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds Publication objects from a Parcel. newArray returns a Publication[] so typed array reads work.
 */
final class PublicationCreator implements android.os.Parcelable.Creator {
    public Publication[] newPublicationArray(int size) {
        return new Publication[size];
    }

    public Publication parsePublication(Parcel in) {
        return new Publication(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPublicationArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parsePublication(in);
    }

}
