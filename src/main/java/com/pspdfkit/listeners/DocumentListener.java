package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PSPDFDocument;

/**
 * Notified about loading, page changes and page clicks of a document view.
 */
public interface DocumentListener {
    void onDocumentLoaded(PSPDFDocument document);

    void onDocumentLoadFailed(Throwable throwable);

    void onPageChanged(PSPDFDocument document, int page);

    /**
     * @return true if the click was handled.
     */
    boolean onPageClick(PSPDFDocument document, int page, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation);
}
