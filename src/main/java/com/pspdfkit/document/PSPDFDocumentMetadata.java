/*
 * Defines document metadata as eight string getters that can be parcelled. The create factory
 * fills the concrete parcelable implementation from a map of entry names.
 */
package com.pspdfkit.document;

import android.os.Parcelable;

import java.util.HashMap;

/**
 * The class that holds the metadata of a document.
 */
public abstract class PSPDFDocumentMetadata implements Parcelable {
    public abstract String getTitle();

    public abstract String getAuthor();

    public abstract String getSubject();

    public abstract String getKeywords();

    public abstract String getCreator();

    public abstract String getProducer();

    public abstract String getCreationDate();

    public abstract String getModDate();

    /**
     * Keys are matched exactly, including case; any missing key leaves that getter returning null.
     * A null map throws NullPointerException on the first get.
     */
    public static PSPDFDocumentMetadata create(HashMap<String, String> entries){
        return new AutoParcel_PSPDFDocumentMetadata(
                entries.get("Title"),
                entries.get("Author"),
                entries.get("Subject"),
                entries.get("Keywords"),
                entries.get("Creator"),
                entries.get("Producer"),
                entries.get("CreationDate"),
                entries.get("ModDate")
        );
    }
}
