/*
 * Holds eight document metadata strings, any of which may be null, as an immutable value. Equality
 * and hashing cover all eight fields and treat null as a value of its own. The object crosses
 * process boundaries as an Android Parcel: writeToParcel writes the fields in a fixed order, and
 * CREATOR rebuilds an instance through the private Parcel constructor, which reads them back in
 * that same order.
 */
package com.pspdfkit.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class that holds the metadata of a document.
 */
final class AutoParcel_PSPDFDocumentMetadata extends PSPDFDocumentMetadata {
  /**
   * All eight fields are final and set once by the constructor, so an instance never changes after
   * it is built.
   */
  private final String title;
  private final String author;
  private final String subject;
  private final String keywords;
  private final String creator;
  private final String producer;
  private final String creationDate;
  private final String modDate;

  AutoParcel_PSPDFDocumentMetadata(
      String title,
      String author,
      String subject,
      String keywords,
      String creator,
      String producer,
      String creationDate,
      String modDate) {
    this.title = title;
    this.author = author;
    this.subject = subject;
    this.keywords = keywords;
    this.creator = creator;
    this.producer = producer;
    this.creationDate = creationDate;
    this.modDate = modDate;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getAuthor() {
    return author;
  }

  @Override
  public String getSubject() {
    return subject;
  }

  @Override
  public String getKeywords() {
    return keywords;
  }

  @Override
  public String getCreator() {
    return creator;
  }

  @Override
  public String getProducer() {
    return producer;
  }

  @Override
  public String getCreationDate() {
    return creationDate;
  }

  @Override
  public String getModDate() {
    return modDate;
  }

  @Override
  public String toString() {
    return "PSPDFDocumentMetadata{"
        + "title=" + title
        + ", author=" + author
        + ", subject=" + subject
        + ", keywords=" + keywords
        + ", creator=" + creator
        + ", producer=" + producer
        + ", creationDate=" + creationDate
        + ", modDate=" + modDate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any PSPDFDocumentMetadata is compared through its getters, not just this class, so an object
    // of another subclass with the same eight values counts as equal.
    if (o instanceof PSPDFDocumentMetadata) {
      PSPDFDocumentMetadata that = (PSPDFDocumentMetadata) o;
      return (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
           && (this.author == null ? that.getAuthor() == null : this.author.equals(that.getAuthor()))
           && (this.subject == null ? that.getSubject() == null : this.subject.equals(that.getSubject()))
           && (this.keywords == null ? that.getKeywords() == null : this.keywords.equals(that.getKeywords()))
           && (this.creator == null ? that.getCreator() == null : this.creator.equals(that.getCreator()))
           && (this.producer == null ? that.getProducer() == null : this.producer.equals(that.getProducer()))
           && (this.creationDate == null ? that.getCreationDate() == null : this.creationDate.equals(that.getCreationDate()))
           && (this.modDate == null ? that.getModDate() == null : this.modDate.equals(that.getModDate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash, with
    // null as 0; int overflow simply wraps. Fields equal under equals therefore give equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (author == null) ? 0 : author.hashCode();
    h *= 1000003;
    h ^= (subject == null) ? 0 : subject.hashCode();
    h *= 1000003;
    h ^= (keywords == null) ? 0 : keywords.hashCode();
    h *= 1000003;
    h ^= (creator == null) ? 0 : creator.hashCode();
    h *= 1000003;
    h ^= (producer == null) ? 0 : producer.hashCode();
    h *= 1000003;
    h ^= (creationDate == null) ? 0 : creationDate.hashCode();
    h *= 1000003;
    h ^= (modDate == null) ? 0 : modDate.hashCode();
    return h;
  }

  @Override
  public int describeContents() {
    // 0 means the parcel holds no file descriptors, only strings.
    return 0;
  }

  /**
   * Passed to each readValue call in the Parcel constructor.
   */
  private static final ClassLoader classLoader = AutoParcel_PSPDFDocumentMetadata.class.getClassLoader();
  /**
   * Android looks up this static field to rebuild instances from a Parcel and to allocate typed
   * arrays of them.
   */
  public static final Parcelable.Creator<AutoParcel_PSPDFDocumentMetadata> CREATOR =
        new Parcelable.Creator<AutoParcel_PSPDFDocumentMetadata>() {
          @Override
          public AutoParcel_PSPDFDocumentMetadata createFromParcel(Parcel in) {
            return new AutoParcel_PSPDFDocumentMetadata(in);
          }

          @Override
          public AutoParcel_PSPDFDocumentMetadata[] newArray(int size) {
            return new AutoParcel_PSPDFDocumentMetadata[size];
          }
        };

  /**
   * Reads the eight values in the exact order writeToParcel writes them. A field written as null
   * comes back as null, so nulls survive the round trip.
   */
  private AutoParcel_PSPDFDocumentMetadata(Parcel in) {
    this(
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must stay in step with the Parcel constructor; swapping two lines here without
    // changing it would put values into the wrong fields on read.
    dest.writeValue(title);
    dest.writeValue(author);
    dest.writeValue(subject);
    dest.writeValue(keywords);
    dest.writeValue(creator);
    dest.writeValue(producer);
    dest.writeValue(creationDate);
    dest.writeValue(modDate);
  }
}
