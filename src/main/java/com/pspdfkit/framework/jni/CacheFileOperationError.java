/*
 * Carries an error flag and a description string, both set once in the constructor and exposed
 * only through getters.
 */
package com.pspdfkit.framework.jni;

public final class CacheFileOperationError {

    final boolean mIsError;

    final String mErrorDescription;

    public CacheFileOperationError(
            boolean isError,
            String errorDescription) {
        this.mIsError = isError;
        this.mErrorDescription = errorDescription;
    }

    public boolean getIsError() {
        return mIsError;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

}
