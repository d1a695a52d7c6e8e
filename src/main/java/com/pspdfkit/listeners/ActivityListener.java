package com.pspdfkit.listeners;

import com.pspdfkit.configuration.activity.PSPDFKitActivityConfiguration;
import com.pspdfkit.document.PSPDFDocument;

/**
 * Implemented by activities that host PSPDFKitActivityImpl. The impl reports chrome and title
 * changes and the outcome of loading through it.
 */
public interface ActivityListener {
    void onToggleActionbarVisibility(boolean visible);

    void onSetActivityTitle(PSPDFKitActivityConfiguration configuration, PSPDFDocument document);

    void onDocumentLoaded(PSPDFDocument document);

    void onDocumentLoadFailed(Throwable throwable);
}
