/*
 * Banner settings read by Gson through the SerializedName keys and carried through a Parcel.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order, so a
 * field added to one must go in at the same place in the other.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable{

    @SerializedName("id")
    public int id;

    @SerializedName("position")
    public String position;

    @SerializedName("action_type")
    public String actionType;

    @SerializedName("delay")
    public int delay;

    @SerializedName("check_to_secondary")
    @Expose
    public String checkToSecondary;

    @SerializedName("have_secondary")
    @Expose
    public boolean haveSecondary;

    public int getId() {
        return id;
    }

    public String getActionType() {
        return actionType;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isHaveSecondary() {
        return haveSecondary;
    }

    public String getCheckToSecondary() {
        return checkToSecondary;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.position);
        dest.writeString(this.actionType);
        dest.writeInt(this.delay);
        dest.writeString(this.checkToSecondary);
        // haveSecondary travels as a byte, 1 for true and 0 for false, and the reader takes any
        // nonzero byte as true.
        dest.writeByte(this.haveSecondary ? (byte) 1 : (byte) 0);
    }
    /**
     * No-argument constructor that Gson can use; until set, fields keep Java defaults (0, null,
     * false).
     */
    public Banner() {
    }

    protected Banner(Parcel in) {
        this.id = in.readInt();
        this.position = in.readString();
        this.actionType = in.readString();
        this.delay = in.readInt();
        this.checkToSecondary = in.readString();
        this.haveSecondary = in.readByte() != 0;
    }
    public static final Creator<Banner> CREATOR = new BannerCreator();
}
