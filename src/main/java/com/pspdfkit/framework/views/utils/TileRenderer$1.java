package com.pspdfkit.framework.views.utils;

import android.graphics.Bitmap;

import rx.Observable;
import rx.functions.Func0;

/**
 * Supplies the bitmap a tile is rendered into, made when the render is subscribed to.
 */
public final class TileRenderer$1 implements Func0<Observable<Bitmap>> {
    final TileRenderer renderer;
    final int width;
    final int height;

    public TileRenderer$1(TileRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    @Override
    public Observable<Bitmap> call() {
        return Observable.just(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }
}
