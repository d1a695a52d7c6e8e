package com.pspdfkit.configuration.page;

/**
 * Whether scrolling snaps to whole pages or runs continuously.
 */
public enum PageScrollMode {
    PER_PAGE,
    CONTINUOUS
}
