package com.pspdfkit.framework.jni;

/**
 * The action kinds the core hands out; anything else is UNSUPPORTED.
 */
public enum PDFActionType {
    GOTO,
    GOTOREMOTE,
    URI,
    NAMED,
    UNSUPPORTED,
    ;
}
