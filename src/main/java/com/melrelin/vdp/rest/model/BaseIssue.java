/*
 * Base issue record read by Gson, holding an id, publish date, publication id and a nested File,
 * carried through a Parcel in that field order.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseIssue implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("publishdate")
    public String publishDate;

    @SerializedName("publicationid")
    public int publicationId;

    @SerializedName("file")
    public File file;


    public int getId() {
        return id;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.publishDate);
        dest.writeInt(this.publicationId);
        // The nested File is written with writeParcelable and read back with File's class loader;
        // a null file round-trips as null.
        dest.writeParcelable(this.file, 0);
    }
    public BaseIssue() {
    }

    /**
     * Reads must follow the write order exactly: int, String, int, Parcelable.
     */
    protected BaseIssue(Parcel in) {
        this.id = in.readInt();
        this.publishDate = in.readString();
        this.publicationId = in.readInt();
        this.file = in.readParcelable(File.class.getClassLoader());
    }
    public static final Creator<BaseIssue> CREATOR = new BaseIssueCreator();
}
