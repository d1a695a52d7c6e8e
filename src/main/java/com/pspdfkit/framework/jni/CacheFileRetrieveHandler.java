/*
 * Callback whose onComplete receives a cached file's path or an error.
 */
package com.pspdfkit.framework.jni;

public abstract class CacheFileRetrieveHandler {
    public abstract void onComplete(CacheFileRetrieveResult result);
}
