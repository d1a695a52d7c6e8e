/*
 * Parcelable.Creator for Library. createFromParcel builds a Library through its Parcel
 * constructor, and newArray returns a Library array of the given size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class LibraryCreator implements android.os.Parcelable.Creator {
    public Library[] newLibraryArray(int size) {
        return new Library[size];
    }

    public Library parseLibrary(Parcel in) {
        return new Library(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newLibraryArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseLibrary(in);
    }

}
