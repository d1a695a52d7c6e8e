package com.pspdfkit.framework.jni;

/**
 * The text of one page. Every character of text() has one rectangle, in PDF user space (y up).
 */
public abstract class TextParser {
    public abstract int count();

    public abstract String text();

    public abstract String textForRange(int start, int count);

    /**
     * Index of the character at (x, y), or of the nearest one within tolerance points; -1 if none.
     */
    public abstract int charIdxAt(float x, float y, double tolerance);

    public abstract TextRange textRects();

    public abstract TextRange textRectsForRange(int start, int count, int maxRects, int flags);

    /**
     * The word at (x, y) within tolerance points; an empty range if there is none.
     */
    public abstract TextRange wordAt(float x, float y, double tolerance);

    public abstract void close();
}
