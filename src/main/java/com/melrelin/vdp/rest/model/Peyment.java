/*
 * Holds a single status string, set by Gson from the "status" key and carried through a Parcel as
 * one string; a null status round-trips as null.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Peyment implements Parcelable{

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
    }
    public Peyment() {
    }

    protected Peyment(Parcel in) {
        this.status = in.readString();
    }
    public static final Parcelable.Creator<Peyment> CREATOR = new PeymentCreator();
}
