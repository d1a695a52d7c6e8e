/*
 * Holds a page size in whole PDF points. Two sizes with equal width and height compare equal and
 * hash alike.
 */
package com.pspdfkit.document;

/**
 * The size of a page in PDF points.
 */
public final class PageSize {
    private final int width;
    private final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageSize)) return false;
        PageSize that = (PageSize) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Mixes both fields so that swapped sizes differ: 100x200 hashes to 3300, while 200x100
        // hashes to 6300.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "PageSize{" + width + "x" + height + '}';
    }
}
