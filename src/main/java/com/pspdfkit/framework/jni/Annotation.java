/*
 * Declares the annotation operations a backing object must supply: free-text and link extension
 * views, dirty state, plain and rich text, type, page number, and two bounding-box getters plus a
 * setter.
 */
package com.pspdfkit.framework.jni;

public abstract class Annotation {
    public abstract FreeTextAnnotationExt extFreeText();
    public abstract LinkAnnotationExt extLink();

    public abstract boolean isDirty();
    public abstract void setContents(String contents);
    public abstract String getContents();

    public abstract void setRichtext(String richtext);
    public abstract String getRichtext();

    public abstract AnnotationType getType();
    public abstract long getPageNum();
    public abstract Rect getBoundingBox();
    public abstract void setBoundingBox(Rect box);
    public abstract Rect getBoundingBoxInPage();
    /**
     * Static conversion from a free-text extension back to its base Annotation, implemented
     * entirely in native code.
     */
    public static native Annotation castToBaseAnnot(FreeTextAnnotationExt freeText);
}
