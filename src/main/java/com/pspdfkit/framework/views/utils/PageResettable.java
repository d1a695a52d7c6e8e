package com.pspdfkit.framework.views.utils;

/** A page view that can drop its page and everything loaded for it. */
public interface PageResettable {
    void reset();
}
