/*
 * Splash image data made of portrait, landscape and type strings. Gson fills it from JSON, it is
 * flattened to a Parcel through SplashCreator, and loadSaved restores it from a JSON string stored
 * in SessionManager under "Splash". getLandscape does not exist, so the landscape value is
 * reachable only through toString or a Parcel.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrelin.vdp.util.SessionManager;

public class Splash implements Parcelable {

    public static final Parcelable.Creator<Splash> CREATOR = new SplashCreator();

    @SerializedName("portrait")
    @Expose
    private String portrait;

    @SerializedName("landscape")
    @Expose
    private String landscape;

    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

    public String getPortrait() {
        return portrait;
    }

    public Splash() {
    }

    @Override
    public String toString() {
        // toString produces the Gson JSON form of the three fields, which is the same shape that
        // loadSaved parses back.
        return new Gson().toJson(this);
    }

    public static Splash loadSaved() {
        Splash splash = null;
        // When getString returns null, no parsing happens and null is returned. Otherwise Gson
        // builds a new Splash from the stored JSON.
        String string = SessionManager.getInstance().getString("Splash");
        if (string != null) {
            splash = new Gson().fromJson(string, Splash.class);
        }
        return splash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads portrait, landscape and type in this exact order.
        dest.writeString(portrait);
        dest.writeString(landscape);
        dest.writeString(type);
    }

    protected Splash(Parcel in) {
        portrait = in.readString();
        landscape = in.readString();
        type = in.readString();
    }

}
