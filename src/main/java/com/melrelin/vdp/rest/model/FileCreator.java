/*
 * Parcelable.Creator for File. createFromParcel builds a File from the Parcel through its
 * constructor, and newArray returns a File array of that size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class FileCreator implements android.os.Parcelable.Creator {
    public File[] newFileArray(int size) {
        return new File[size];
    }

    public File parseFile(Parcel in) {
        return new File(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newFileArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseFile(in);
    }

}
