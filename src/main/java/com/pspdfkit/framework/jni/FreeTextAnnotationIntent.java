package com.pspdfkit.framework.jni;

/**
 * The /IT entry of a free text annotation.
 */
public enum FreeTextAnnotationIntent {
    FREETEXT,
    FREETEXTCALLOUT,
    FREETEXTTYPEWRITER,
    ;
}
