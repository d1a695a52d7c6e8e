/*
 * Gson wrapper whose "data" key holds a RequestData with the banners and splash. It is flattened
 * to a Parcel as that single nested object.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestBanner implements Parcelable {

    @SerializedName("data")
    @Expose
    private RequestData data;

    public RequestData getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, 0);
    }

    public static final Parcelable.Creator<RequestBanner> CREATOR = new RequestBannerCreator();

    public RequestBanner() {
    }

    protected RequestBanner(Parcel in) {
        // Reads the one nested RequestData that writeToParcel wrote, using its class loader to
        // find its creator. The result is null if null was written.
        data = in.readParcelable(RequestData.class.getClassLoader());
    }
}
