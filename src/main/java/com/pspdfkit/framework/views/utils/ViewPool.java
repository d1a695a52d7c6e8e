package com.pspdfkit.framework.views.utils;

import java.util.LinkedList;

/**
 * A stack of views that left the screen, for reuse. The owner pushes, pops and trims it.
 */
public final class ViewPool<T> {
    public final LinkedList<T> views = new LinkedList<>();

    /** Makes a new view when the pool is empty. */
    public interface ViewFactory {
        Object createView();
    }
}
