package com.pspdfkit.framework.jni;

/**
 * Receives the outcome of an asynchronous cache operation.
 */
public abstract class CacheGenericHandler {
    public abstract void onComplete(CacheFileOperationError result);
}
