/*
 * Library record with id, publisher id, title, description, price text, category names and issues,
 * parsed by Gson and carried through a Parcel. writeToParcel and the Parcel constructor use the
 * same order: two ints, three strings, the categories, then the issues.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Library implements Parcelable{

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

    @SerializedName("categories")
    @Expose
    public ArrayList<String> categories = new ArrayList<>();

    @SerializedName("general_price")
    @Expose
    public String generalPrice;

    @SerializedName("issues")
    @Expose
    public List<Issue> issues = new ArrayList<>();



    public Library() {
    }

    Library(Parcel in) {
        this.id = in.readInt();
        this.publisherId = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.generalPrice = in.readString();
        this.categories = new ArrayList<>();
        // Categories travel as a Serializable ArrayList, so readSerializable returns a new list,
        // and a null list comes back as null.
        this.categories = (ArrayList<String>) in.readSerializable();
        // Issues are filled in place into the field's initial list, each rebuilt with
        // Issue.CREATOR.
        in.readTypedList(this.issues, Issue.CREATOR);

    }

    public int getId() {
        return id;
    }



    public List<Issue> getIssues() {
        return issues;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.publisherId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.generalPrice);
        dest.writeSerializable(this.categories);
        dest.writeTypedList(this.issues);
    }
    public static final Creator<Library> CREATOR = new LibraryCreator();
}
