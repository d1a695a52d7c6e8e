/*
 * Result of a file-size query: the size, an error flag and a description. All three are stored
 * exactly as given, with no consistency check, so a result flagged as an error can still carry a
 * size.
 */
package com.pspdfkit.framework.jni;

public final class CacheFileSizeResult {

    final long mFileSize;

    final boolean mIsError;

    final String mErrorDescription;

    public CacheFileSizeResult(
            long fileSize,
            boolean isError,
            String errorDescription) {
        this.mFileSize = fileSize;
        this.mIsError = isError;
        this.mErrorDescription = errorDescription;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public boolean getIsError() {
        return mIsError;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

}
