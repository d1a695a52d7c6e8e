/*
 * Cover, thumbs and content strings of an issue, with their ids, read by Gson and carried through
 * a Parcel in the order id, issueId, cover, thumbs, content.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class File implements Parcelable{

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("issueid")
    @Expose
    public Integer issueId;

    @SerializedName("file_cover")
    @Expose
    public String cover;

    @SerializedName("file_thumbs")
    @Expose
    public String thumbs;

    @SerializedName("file_content")
    @Expose
    public String content;



    /**
     * Returns the cover value, the same one getCover returns.
     */
    public String getName() {
        return cover;
    }

    public String getCover() {
        return cover;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ids are Integer objects that may be null, so writeValue stores a type tag with each
        // and readValue restores either null or the boxed number.
        dest.writeValue(this.id);
        dest.writeValue(this.issueId);
        dest.writeString(this.cover);
        dest.writeString(this.thumbs);
        dest.writeString(this.content);
    }
    public File() {
    }

    /**
     * Package-private, so only code in this package can rebuild a File from a Parcel with it.
     */
    File(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.issueId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cover = in.readString();
        this.thumbs = in.readString();
        this.content = in.readString();
    }
    public static final Creator<File> CREATOR = new FileCreator();
}
