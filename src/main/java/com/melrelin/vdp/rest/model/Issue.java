/*
 * A full issue: the BaseIssue fields plus title, description, price text, publication and product,
 * read by Gson and carried through a Parcel. It offers getters named like IssueForm's
 * (getUnitCount, getSubtitle, getSelectedIndex), and getContent builds an IssueForm from its File.
 * Its own writeToParcel and Parcel constructor replace BaseIssue's. They write its own fields
 * first and the inherited ones after, so the two must keep the same order.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Issue extends BaseIssue implements Parcelable {

    @SerializedName("showType")
    @Expose
    public int showType;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("general_price")
    @Expose
    public String generalPrice;

    @SerializedName("publication")
    @Expose
    public Publication publication;

    @SerializedName("product")
    @Expose
    public Product product;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Publication getPublication() {
        return publication;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * The unit count is the inherited publicationId, not a separate field.
     */
    public int getUnitCount() {
        return publicationId;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getSubtitle() {
        return title;
    }

    /**
     * An issue from the server has no download state of its own: -1, none.
     */
    public int getSelectedIndex() {
        return -1;
    }

    /**
     * The issue's files as a form: name is the preview zip, url the content zip, imageUrl the cover.
     */
    public IssueForm getContent() {
        // Needs a non-null file, or it throws NullPointerException; each call builds a new
        // IssueForm.
        IssueForm content = new IssueForm();
        content.setName(file.getThumbs());
        content.setUrl(file.getContent());
        content.setImageUrl(file.getCover());
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showType);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.generalPrice);
        // Nested objects receive the caller's flags; a null publication or product round-trips as
        // null.
        dest.writeParcelable(this.publication, flags);
        dest.writeParcelable(this.product, flags);
        dest.writeInt(this.id);
        dest.writeString(this.publishDate);
        dest.writeInt(this.publicationId);
        dest.writeParcelable(this.file, flags);
    }

    public Issue() {
    }

    /**
     * Calls the no-argument super constructor, not BaseIssue(Parcel), and reads the inherited
     * fields itself, last, to match writeToParcel.
     */
    Issue(Parcel in) {
        this.showType = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.generalPrice = in.readString();
        this.publication = in.readParcelable(Publication.class.getClassLoader());
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.id = in.readInt();
        this.publishDate = in.readString();
        this.publicationId = in.readInt();
        this.file = in.readParcelable(File.class.getClassLoader());
    }

    public static final Creator<Issue> CREATOR = new IssueCreator();
}
