/*
 * Carries one flag, fixed at construction, telling whether putting a blob may overwrite an
 * existing entry.
 */
package com.pspdfkit.framework.jni;

public final class CacheBlobPutOptions {

    final boolean mOverwrite;

    public CacheBlobPutOptions(
            boolean overwrite) {
        this.mOverwrite = overwrite;
    }

    public boolean getOverwrite() {
        return mOverwrite;
    }

}
