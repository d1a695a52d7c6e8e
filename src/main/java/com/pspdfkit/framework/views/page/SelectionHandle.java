package com.pspdfkit.framework.views.page;

/** Which text selection handle is being dragged. */
final class SelectionHandle {
    static final int NONE = 0;
    static final int START = 1;
    static final int END = 2;

    private SelectionHandle() {
    }
}
