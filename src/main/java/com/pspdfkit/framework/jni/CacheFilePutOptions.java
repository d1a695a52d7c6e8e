package com.pspdfkit.framework.jni;

/**
 * With moveFile set the cache takes the file over instead of copying it.
 */
public final class CacheFilePutOptions {

    final boolean mMoveFile;

    public CacheFilePutOptions(
            boolean moveFile) {
        this.mMoveFile = moveFile;
    }

    public boolean getMoveFile() {
        return mMoveFile;
    }

}
