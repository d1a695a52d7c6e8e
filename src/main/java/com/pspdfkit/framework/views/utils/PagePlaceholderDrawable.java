/*
 * A solid rectangle filled with the given colour over whatever bounds it is set to, reporting the
 * page size as its intrinsic size.
 */
package com.pspdfkit.framework.views.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stands in for a page until it is rendered: the page's background colour at the page's size.
 */
public class PagePlaceholderDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int width;
    private final int height;

    public PagePlaceholderDrawable(int color, int width, int height) {
        paint.setColor(color);
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        // Fills the bounds it was given, not the intrinsic size.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size lets layouts size the slot like the page before any bitmap exists.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go straight to the one paint used by draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
