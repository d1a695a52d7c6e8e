/*
 * Per-page state: the document and page index, the render flag, the user transform with a snapshot
 * of its values, the page-to-view matrix, the tile renderer and the fitted rects. matrixValues
 * only changes in syncMatrixValues, so code that edits transform reads the old values until a
 * sync, which refresh performs.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.views.utils.TileRenderer;

import java.util.concurrent.atomic.AtomicBoolean;

/** The PageState contains all states that are page specific. */
public final class PageState {
    final PSPDFDocument document;
    final int pageIndex;

    final AtomicBoolean rendered = new AtomicBoolean(false);

    public final Matrix transform;
    public final float[] matrixValues = new float[9];
    private boolean valuesStale = false;

    public final Matrix pageToViewMatrix;

    public TileRenderer tileRenderer;

    Rect pageRect;
    Rect renderRect;
    RectF pageBounds;

    public PageState(PSPDFDocument document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.transform = new Matrix();
        transform.getValues(matrixValues);
        pageToViewMatrix = new Matrix();
    }

    /** Copies the current transform into the matrix values. */
    public final void syncMatrixValues() {
        transform.getValues(matrixValues);
        valuesStale = false;
    }

    /**
     * Returns false and changes nothing only when a reset happened with no sync since. Otherwise
     * the transform becomes a pure translation to the page rect origin, or the identity before
     * layout.
     */
    public final boolean resetMatrixIfNeeded() {
        if (valuesStale) {
            return false;
        }

        transform.reset();
        if (pageRect != null) { transform.setTranslate(pageRect.left, pageRect.top); }
        syncMatrixValues();
        valuesStale = true;
        return true;
    }
}
