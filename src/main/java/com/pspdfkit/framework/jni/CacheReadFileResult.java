/*
 * Holder for the result of a file read: the bytes, an error flag and a description. The array
 * reference is stored and returned as is, so changes made through it show up in later getData
 * calls.
 */
package com.pspdfkit.framework.jni;

public final class CacheReadFileResult {

    final byte mData[];

    final boolean mIsError;

    final String mErrorDescription;

    public CacheReadFileResult(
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
