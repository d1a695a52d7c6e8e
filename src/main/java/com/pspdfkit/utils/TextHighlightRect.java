package com.pspdfkit.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * A rect on a page: originalRect in page coordinates, transformedRect in the page view's
 * coordinates as of the last transform call.
 */
public class TextHighlightRect {
    public final RectF originalRect = new RectF();
    public final RectF transformedRect = new RectF();

    public void set(float left, float top, float right, float bottom) {
        originalRect.set(left, top, right, bottom);
    }

    public void transform(Matrix pageToViewMatrix, Matrix transform) {
        ViewUtils.mapRectThroughMatrices(pageToViewMatrix, transform, originalRect, transformedRect);
    }
}
