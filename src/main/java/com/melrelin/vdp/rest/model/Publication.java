/*
 * Publication data read by Gson from snake-case and run-together keys such as publisherid,
 * period_type and have_subscription. It is carried through Parcels via PublicationCreator.
 * isSubscription and hasSubscription both return the have_subscription flag, which is false when
 * the key is missing.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Publication metadata. writeToParcel and the Parcel constructor must keep the same field order,
 * with id first and the categories last.
 */
public class Publication implements Parcelable {

    public static final Parcelable.Creator<Publication> CREATOR = new PublicationCreator();

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("publisherid")
    @Expose
    public int publisherId;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("language")
    @Expose
    public String language;

    @SerializedName("period_type")
    @Expose
    public String periodType;

    @SerializedName("period_value")
    @Expose
    public int periodValue;

    @SerializedName("have_subscription")
    @Expose
    public boolean haveSubscription;

    /**
     * Starts empty, so a JSON object without "categories" yields an empty list rather than null.
     */
    @SerializedName("categories")
    @Expose
    public List<String> categories = new ArrayList<>();

    public boolean hasSubscription() {
        return haveSubscription;
    }

    public boolean isSubscription() {
        return hasSubscription();
    }


    public Publication() {

    }

    Publication(Parcel in) {
        id = in.readInt();
        publisherId = in.readInt();
        title = in.readString();
        description = in.readString();
        language = in.readString();
        periodType = in.readString();
        periodValue = in.readInt();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        haveSubscription = in.readByte() != 0;
        // createStringArrayList builds a new list that replaces the field initializer's list. A
        // null list written by writeStringList reads back as null, not empty.
        categories = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(publisherId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(language);
        dest.writeString(periodType);
        dest.writeInt(periodValue);
        dest.writeByte((byte) (haveSubscription ? 1 : 0));
        dest.writeStringList(categories);
    }
}
