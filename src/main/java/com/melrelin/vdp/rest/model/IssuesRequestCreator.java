/*
 * Parcelable.Creator for IssuesRequest. createFromParcel rebuilds an IssuesRequest through its
 * package-private Parcel constructor, and newArray returns an IssuesRequest array of the requested
 * size.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;

final class IssuesRequestCreator implements android.os.Parcelable.Creator {
    public IssuesRequest[] newIssuesRequestArray(int size) {
        return new IssuesRequest[size];
    }

    public IssuesRequest parseIssuesRequest(Parcel in) {
        return new IssuesRequest(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newIssuesRequestArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return parseIssuesRequest(in);
    }

}
