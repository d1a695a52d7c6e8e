package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Parcelable.Creator for UserLibrary. createFromParcel calls the package-private UserLibrary
 * Parcel constructor, and newArray returns a UserLibrary array of the requested size.
 */
final class UserLibraryCreator implements android.os.Parcelable.Creator {
    public UserLibrary[] newUserLibraryArray(int size) {
        return new UserLibrary[size];
    }

    public UserLibrary parseUserLibrary(Parcel in) {
        return new UserLibrary(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserLibraryArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseUserLibrary(in);
    }

}
