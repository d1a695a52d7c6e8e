/*
 * A bitmap drawable that cross-fades from a placeholder, one alpha step per redraw, until
 * FADE_DURATION has passed.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A rendered page. When animated it fades in over the drawable it replaces.
 */
public class PageBitmapDrawable extends BitmapDrawable {
    static final int FADE_DURATION = 200;

    private final Drawable placeholder;
    private long fadeStart;

    public PageBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder, boolean animate) {
        super(context.getResources(), bitmap);
        this.placeholder = placeholder;
        // -1 means no fade; a fade needs a placeholder to draw underneath.
        this.fadeStart = animate && placeholder != null ? SystemClock.uptimeMillis() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (fadeStart == -1) {
            super.draw(canvas);
            return;
        }
        // Fraction of the fade elapsed; 100 ms after the start, t is 0.5 and alpha becomes 127.
        float t = (SystemClock.uptimeMillis() - fadeStart) / (float) FADE_DURATION;
        if (t >= 1f) {
            // Reset so later draws skip the fade, and alpha restored from the last partial step.
            fadeStart = -1;
            setAlpha(255);
            super.draw(canvas);
            return;
        }
        placeholder.setBounds(getBounds());
        placeholder.draw(canvas);
        setAlpha((int) (255 * t));
        super.draw(canvas);
        // Requests another frame so the fade keeps advancing without outside invalidation.
        invalidateSelf();
    }
}
