package com.pspdfkit.framework.jni;

public abstract class Page {
    public abstract TextParser getTextParser();

    /**
     * The handle PSPDFKitNative.renderPageToBitmap takes; valid until close().
     */
    public abstract long getRawPointer();

    public abstract void close();
}
