/*
 * Price tier with an id, a tier number and a nested Price. Gson fills it from JSON, and it is
 * flattened to a Parcel and rebuilt from one through PricetierCreator.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pricetier implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("tier")
    @Expose
    public int tier;
    @SerializedName("price")
    @Expose
    public Price price;

    public Price getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tier);
        // The Parcel constructor must read id, tier and then the Price in this same order. A null
        // price is written as null and read back as null.
        dest.writeParcelable(price, 0);
    }

    public static final Parcelable.Creator<Pricetier> CREATOR = new PricetierCreator();

    public Pricetier() {
    }

    Pricetier(Parcel in) {
        id = in.readInt();
        tier = in.readInt();
        // Price's class loader is passed so that readParcelable can locate Price's creator.
        price = in.readParcelable(Price.class.getClassLoader());
    }
}
