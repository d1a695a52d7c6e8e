package com.pspdfkit.framework.jni;

/**
 * A rectangle in PDF user space, y up: top is above bottom, so mTop >= mBottom.
 */
public final class Rect {

    final float mLeft;

    final float mTop;

    final float mRight;

    final float mBottom;

    public Rect(
            float left,
            float top,
            float right,
            float bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getTop() {
        return mTop;
    }

    public float getRight() {
        return mRight;
    }

    public float getBottom() {
        return mBottom;
    }

}
