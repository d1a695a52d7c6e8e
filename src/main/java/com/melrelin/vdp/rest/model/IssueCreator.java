/*
 * Parcelable.Creator for Issue. createFromParcel builds an Issue through its Parcel constructor,
 * and newArray returns an Issue array of the given size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class IssueCreator implements android.os.Parcelable.Creator {
    public Issue[] newIssueArray(int size) {
        return new Issue[size];
    }

    public Issue parseIssue(Parcel in) {
        return new Issue(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newIssueArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseIssue(in);
    }

}
