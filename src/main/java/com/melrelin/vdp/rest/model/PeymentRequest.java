/*
 * Wraps one Peyment found under the JSON "data" key. In a Parcel it is written with
 * writeParcelable and read back with Peyment's class loader, so a missing data object round-trips
 * as null.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeymentRequest implements Parcelable{

    @SerializedName("data")
    @Expose
    private Peyment data;

    public Peyment getData() {
        return data;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, 0);
    }
    public PeymentRequest() {
    }

    protected PeymentRequest(Parcel in) {
        this.data = in.readParcelable(Peyment.class.getClassLoader());
    }
    public static final Parcelable.Creator<PeymentRequest> CREATOR = new PeymentRequestCreator();
}
