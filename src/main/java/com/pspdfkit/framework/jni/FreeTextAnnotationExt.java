/*
 * Abstract free-text annotation with a static native create factory and an intent getter.
 */
package com.pspdfkit.framework.jni;

public abstract class FreeTextAnnotationExt {

    public static native FreeTextAnnotationExt create(Rect boundingBox, String contents, long pageIndex);

    public abstract FreeTextAnnotationIntent getIntent();
}
