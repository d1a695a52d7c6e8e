/*
 * Stores three values fixed at construction and returns them unchanged through getters. No checks
 * are made, so a null path or description passes through as given.
 */
package com.pspdfkit.framework.jni;

/**
 * The path of a cached file, or an error.
 */
public final class CacheFileRetrieveResult {

    final String mFilePath;

    final boolean mIsError;

    final String mErrorDescription;

    /**
     * Accepts both strings as given; either may be null.
     */
    public CacheFileRetrieveResult(
            String filePath,
            boolean isError,
            String errorDescription) {
        this.mFilePath = filePath;
        this.mIsError = isError;
        this.mErrorDescription = errorDescription;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public boolean getIsError() {
        return mIsError;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

}
