package com.pspdfkit.document;

/**
 * A custom source of PDF data. Implementations that are also Parcelable survive in the viewer's
 * saved arguments.
 */
public interface DataProvider {
    /**
     * @return The total size of the data in bytes.
     */
    long getSize();

    /**
     * @return A string that identifies this data, used for the cache keys of its rendered pages.
     */
    String getUid();

    /**
     * @return Up to {@code size} bytes starting at {@code position}.
     */
    byte[] read(long position, long size);

    /**
     * Called when the document no longer reads from this provider.
     */
    void release();
}
