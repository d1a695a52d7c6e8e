/*
 * Holds the outcome of a blob retrieval, fixed at construction: the bytes, or an error flag with
 * its description.
 */
package com.pspdfkit.framework.jni;

public final class CacheBlobRetrieveResult {

    /**
     * Stored as passed, not copied, so later changes to the array show through getData.
     */
    final byte mData[];

    final boolean mIsError;

    final String mErrorDescription;

    public CacheBlobRetrieveResult(
            byte data[],
            boolean isError,
            String errorDescription) {
        this.mData = data;
        this.mIsError = isError;
        this.mErrorDescription = errorDescription;
    }

    public byte[] getData() {
        return mData;
    }

    public boolean getIsError() {
        return mIsError;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

}
