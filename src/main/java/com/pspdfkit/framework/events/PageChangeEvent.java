/*
 * Immutable event holding a page index and an animated flag; the one-argument constructor sets
 * animated to false.
 */
package com.pspdfkit.framework.events;

public final class PageChangeEvent {

    public final int pageIndex;
    public final boolean animated;

    public PageChangeEvent(int pageIndex) {
        this.pageIndex = pageIndex;
        this.animated = false;
    }

    public PageChangeEvent(int pageIndex, boolean animated) {
        this.pageIndex = pageIndex;
        this.animated = animated;
    }
}
