/*
 * Declares drawing onto a Canvas and updating the display from page-to-view and transform
 * matrices.
 */
package com.pspdfkit.framework.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

public interface Overlay {
    void draw(Context context, Canvas canvas);

    void updateDisplay(Matrix pageToViewMatrix, Matrix transform);
}
