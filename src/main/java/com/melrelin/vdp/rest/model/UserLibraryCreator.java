package com.melrelin.vdp.rest.model;

import android.os.Parcel;

/**
 * Builds UserLibrary objects through its package-private Parcel constructor, so this class must
 * stay in the same package.
 */
final class UserLibraryCreator implements android.os.Parcelable.Creator {
    public UserLibrary[] newUserLibraryArray(int size) {
        return new UserLibrary[size];
    }

    public UserLibrary parseUserLibrary(Parcel in) {
        return new UserLibrary(in);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newUserLibraryArray(arg0);
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return parseUserLibrary(arg0);
    }

}
