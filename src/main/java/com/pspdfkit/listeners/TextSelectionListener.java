package com.pspdfkit.listeners;

import com.pspdfkit.document.PSPDFDocument;

/**
 * Notified about text selection on a page. Start and end are character indexes, end exclusive.
 */
public interface TextSelectionListener {
    /**
     * @return false to cancel the selection.
     */
    boolean onTextSelectionStarted(PSPDFDocument document, int page, int startIndex, int endIndex);

    void onTextSelectionChanged(PSPDFDocument document, int page, int startIndex, int endIndex);

    void onTextSelectionEnded(int page);
}
