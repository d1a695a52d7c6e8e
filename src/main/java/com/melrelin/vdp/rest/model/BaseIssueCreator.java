/*
 * Parcelable.Creator for BaseIssue. createFromParcel delegates to the BaseIssue Parcel
 * constructor, and newArray returns a correctly typed BaseIssue array of the given size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class BaseIssueCreator implements android.os.Parcelable.Creator {
    public BaseIssue[] newBaseIssueArray(int size) {
        return new BaseIssue[size];
    }

    public BaseIssue parseBaseIssue(Parcel in) {
        return new BaseIssue(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newBaseIssueArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseBaseIssue(in);
    }

}
