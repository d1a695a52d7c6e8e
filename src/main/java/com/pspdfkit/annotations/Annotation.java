package com.pspdfkit.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * An annotation on a page. Its rect is kept in page coordinates and mapped to the page view on
 * every display update; a pressed annotation is drawn highlighted.
 */
public abstract class Annotation {
    private static final Paint pressedPaint = new Paint();

    static {
        pressedPaint.setColor(0x402196F3);
        pressedPaint.setStyle(Paint.Style.FILL);
    }

    protected final RectF pageRect;
    protected final RectF displayRect = new RectF();
    private boolean pressed;

    protected Annotation(RectF pageRect) {
        this.pageRect = pageRect;
    }

    /** The annotation's rect in the page view's coordinates, as of the last display update. */
    public Rect getDrawRect() {
        Rect rect = new Rect();
        displayRect.round(rect);
        return rect;
    }

    public void updateDisplay(Matrix pageToViewMatrix, Matrix transform) {
        ViewUtils.mapRectThroughMatrices(pageToViewMatrix, transform, pageRect, displayRect);
    }

    public void draw(Context context, Canvas canvas) {
        if (pressed) {
            canvas.drawRect(displayRect, pressedPaint);
        }
    }

    /** @return true if the look changed. */
    public boolean onTouchDown() {
        boolean changed = !pressed;
        pressed = true;
        return changed;
    }

    /** @return true if the look changed. */
    public boolean onTouchUp() {
        boolean changed = pressed;
        pressed = false;
        return changed;
    }

    /** @return true if the look changed. */
    public boolean onTouchReset() {
        return onTouchUp();
    }

    /** @return true if the tap was handled. */
    public abstract boolean onTap();
}
