/*
 * Holds a page size as two float point values fixed at construction, unlike the integer-based
 * PageSize.
 */
package com.pspdfkit.framework.jni;

/**
 * A page size in PDF points.
 */
public final class Size {

    final float mWidth;

    final float mHeight;

    public Size(
            float width,
            float height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

}
