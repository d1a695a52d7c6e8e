/*
 * Response wrapper holding a code, a list of issues and a total, parsed by Gson and carried
 * through a Parcel in that order.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IssuesRequest implements Parcelable {


    @SerializedName("code")
    public int code;

    /**
     * Starts as an empty list because the Parcel constructor fills this list in place with
     * readTypedList, which needs an existing list.
     */
    @SerializedName("data")
    public List<Issue> data = new ArrayList<>();

    @SerializedName("total")
    public int total;


    public IssuesRequest() {
    }

    IssuesRequest(Parcel in) {
        this.code = in.readInt();
        in.readTypedList(data, Issue.CREATOR);
        this.total = in.readInt();
    }

    public List<Issue> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeTypedList(this.data);
        dest.writeInt(this.total);
    }

    public static final Creator<IssuesRequest> CREATOR = new IssuesRequestCreator();
}
