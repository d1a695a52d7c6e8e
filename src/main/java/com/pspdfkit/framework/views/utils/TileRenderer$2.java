package com.pspdfkit.framework.views.utils;

import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import rx.functions.Action1;

/**
 * Takes a rendered tile: it becomes the renderer's tile for the offset it was rendered at, fading
 * in, and the page view is redrawn.
 */
public final class TileRenderer$2 implements Action1<Bitmap> {
    final TileRenderer renderer;
    final int offsetX;
    final int offsetY;

    public TileRenderer$2(TileRenderer renderer, int offsetX, int offsetY) {
        this.renderer = renderer;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void call(Bitmap bitmap) {
        renderer.tileX = offsetX;
        renderer.tileY = offsetY;
        renderer.tileBitmap = bitmap;
        renderer.fadeStartTime = AnimationUtils.currentAnimationTimeMillis();
        renderer.tileReady.set(true);
        renderer.view.postInvalidate();
    }
}
