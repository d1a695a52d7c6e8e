/*
 * Price entry with an id, a tier id, a float price and a currency code, parsed by Gson and carried
 * through a Parcel in that field order.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price implements Parcelable{

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("tierid")
    @Expose
    public int tierId;

    @SerializedName("price")
    @Expose
    public float price;

    @SerializedName("currency_code")
    @Expose
    public String currencyCode;

    public float getPrice() {
        return price;
    }

    /**
     * getAmount and getValue are both aliases of getPrice, so all three always return the same
     * value.
     */
    public float getAmount() {
        return getPrice();
    }

    public float getValue() {
        return getPrice();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.tierId);
        dest.writeFloat(this.price);
        dest.writeString(this.currencyCode);
    }
    public Price() {
    }

    /**
     * Reads mirror writeToParcel exactly: int, int, float, String.
     */
    Price(Parcel in) {
        this.id = in.readInt();
        this.tierId = in.readInt();
        this.price = in.readFloat();
        this.currencyCode = in.readString();
    }
    public static final Creator<Price> CREATOR = new PriceCreator();
}
