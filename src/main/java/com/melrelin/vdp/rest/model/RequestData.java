/*
 * Banner list and optional splash, read from the "banners" and "splash" JSON keys. Through a
 * Parcel they travel as a typed list followed by one nested Parcelable, and the reading
 * constructor mirrors writeToParcel.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestData implements Parcelable {

    @SerializedName("banners")
    @Expose
    private List<Banner> banners = new ArrayList<>();

    @SerializedName("splash")
    @Expose
    private Splash splash;

    public static final Parcelable.Creator<RequestData> CREATOR = new RequestDataCreator();

    public RequestData() {
    }

    protected RequestData(Parcel in) {
        // Reads in write order: first the typed Banner list through Banner.CREATOR, then the
        // Splash. The list returned by createTypedArrayList replaces the initial empty list.
        banners = in.createTypedArrayList(Banner.CREATOR);
        splash = in.readParcelable(Splash.class.getClassLoader());
    }

    public Splash getSplash() {
        return splash;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(banners);
        dest.writeParcelable(splash, 0);
    }
}
