package com.pspdfkit.framework.jni;

import java.util.ArrayList;

/**
 * A run of characters of a page's text: its first index, its length and one rectangle per
 * character.
 */
public final class TextRange {

    final ArrayList<Rect> mRects;

    final int mIndex;

    final int mLength;

    public TextRange(
            ArrayList<Rect> rects,
            int index,
            int length) {
        this.mRects = rects;
        this.mIndex = index;
        this.mLength = length;
    }

    public ArrayList<Rect> getRects() {
        return mRects;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getLength() {
        return mLength;
    }

}
