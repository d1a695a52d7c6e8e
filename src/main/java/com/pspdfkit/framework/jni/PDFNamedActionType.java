package com.pspdfkit.framework.jni;

/**
 * The standard named actions (NextPage, PrevPage, FirstPage, LastPage); other names are UNKNOWN.
 */
public enum PDFNamedActionType {
    NEXTPAGE,
    PREVPAGE,
    FIRSTPAGE,
    LASTPAGE,
    UNKNOWN,
    ;
}
