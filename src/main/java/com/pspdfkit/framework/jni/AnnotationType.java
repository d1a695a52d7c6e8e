/*
 * Lists the annotation subtypes one constant per PDF subtype name, with NONE for an annotation
 * without one.
 */
package com.pspdfkit.framework.jni;

/**
 * Annotation subtypes as the PDF names them (/Subtype).
 */
public enum AnnotationType {
    /**
     * NONE has ordinal 0, so the subtypes proper start at ordinal 1.
     */
    NONE,
    TEXT,
    LINK,
    FREETEXT,
    LINE,
    SQUARE,
    CIRCLE,
    POLYGON,
    POLYLINE,
    HIGHLIGHT,
    UNDERLINE,
    SQUIGGLY,
    STRIKEOUT,
    STAMP,
    CARET,
    INK,
    POPUP,
    FILEATTACHMENT,
    SOUND,
    MOVIE,
    WIDGET,
    SCREEN,
    PRINTERMARK,
    TRAPNET,
    WATERMARK,
    THREED,
    ;
}
