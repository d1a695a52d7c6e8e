/*
 * Holds one flattened bookmark row: the bookmark, its position among its siblings and its depth.
 * compareTo orders by level first and then by sibling index, using subtraction, so (level 1, index
 * 3) sorts after (level 1, index 0) and before any level-2 item.
 */
package com.pspdfkit.framework.views.adapters;

import com.pspdfkit.document.Bookmark;

final class BookmarkItem implements Comparable {
    public final Bookmark bookmark;
    public final int index;
    public final int level;

    private BookmarkItem(Bookmark bookmark, int index, int level) {
        this.bookmark = bookmark;
        this.index = index;
        this.level = level;
    }

    BookmarkItem(Bookmark bookmark, int index, int level, byte unused) {
        this(bookmark, index, level);
    }

    @Override
    public final int compareTo(Object object) {
        BookmarkItem other = (BookmarkItem)object;
        return (this.level == other.level) ? (this.index - other.index) : (this.level - other.level);
    }
}
