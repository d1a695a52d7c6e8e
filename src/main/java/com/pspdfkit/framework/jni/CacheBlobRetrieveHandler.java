/*
 * Callback whose onComplete receives the outcome of a blob retrieval.
 */
package com.pspdfkit.framework.jni;

public abstract class CacheBlobRetrieveHandler {
    public abstract void onComplete(CacheBlobRetrieveResult result);
}
