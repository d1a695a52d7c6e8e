/*
 * Product with an id, a price tier id and a nested Pricetier. Gson deserializes it, and it
 * round-trips through a Parcel via ProductCreator. getPriceInfo returns the same object as
 * getPricetier.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("pricetierid")
    @Expose
    public int pricetierId;

    @SerializedName("pricetier")
    @Expose
    public Pricetier pricetier;


    public int getId() {
        return id;
    }

    public Pricetier getPricetier() {
        return pricetier;
    }

    public Pricetier getPriceInfo() {
        return getPricetier();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pricetierId);
        // The order is id, pricetierId, then the nested pricetier, and the Parcel constructor
        // reads in that same order. Changing one side without the other shifts every later read
        // and corrupts the rebuilt object.
        dest.writeParcelable(pricetier, 0);
    }

    public Product() {
    }

    Product(Parcel in) {
        id = in.readInt();
        pricetierId = in.readInt();
        pricetier = in.readParcelable(Pricetier.class.getClassLoader());
    }

    public static final Parcelable.Creator<Product> CREATOR = new ProductCreator();
}
