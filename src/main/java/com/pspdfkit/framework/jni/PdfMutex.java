package com.pspdfkit.framework.jni;

/**
 * The one lock every call into the core is made under.
 */
public final class PdfMutex {
    private static final PdfMutex INSTANCE = new PdfMutex();

    private PdfMutex() {
    }

    public static PdfMutex get() {
        return INSTANCE;
    }
}
