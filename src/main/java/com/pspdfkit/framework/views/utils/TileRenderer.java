package com.pspdfkit.framework.views.utils;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pspdfkit.framework.model.DocumentModel;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Holds the zoomed-in tile of a page view: a bitmap of the page region around the visible area,
 * rendered at the current scale. The page view decides when to render (refresh) and draws it
 * (onDraw); pageX/pageY are the page's offset in the view, tileX/tileY the offset the tile was
 * rendered for.
 */
public final class TileRenderer {
    public final View view;
    public final DocumentModel document;
    public final int pageIndex;
    public final int backgroundColor;
    public final Rect pageRect;
    public final boolean invertColors;
    public final boolean toGrayscale;

    public final Rect visibleRect = new Rect();
    public final AtomicBoolean tileReady = new AtomicBoolean(false);
    public final Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public float scale = 1f;
    public int pageX;
    public int pageY;
    public int tileX;
    public int tileY;
    public volatile Bitmap tileBitmap;
    public volatile long fadeStartTime = -1;
    public Subscription renderSubscription;
    public int maxBitmapWidth = -1;
    public int maxBitmapHeight = -1;

    public TileRenderer(View view, DocumentModel document, int pageIndex, int backgroundColor, Rect pageRect,
                        boolean invertColors, boolean toGrayscale) {
        this.view = view;
        this.document = document;
        this.pageIndex = pageIndex;
        this.backgroundColor = backgroundColor;
        this.pageRect = pageRect;
        this.invertColors = invertColors;
        this.toGrayscale = toGrayscale;
    }

    /** The width kept within the canvas' bitmap limit once it is known. */
    public int limitWidth(int width) {
        return maxBitmapWidth > 0 ? Math.min(width, maxBitmapWidth) : width;
    }

    public int limitHeight(int height) {
        return maxBitmapHeight > 0 ? Math.min(height, maxBitmapHeight) : height;
    }

    /** Stops a running render and drops the tile. */
    public void release() {
        if (renderSubscription != null) {
            renderSubscription.unsubscribe();
            renderSubscription = null;
        }
        tileReady.set(false);
        tileBitmap = null;
    }

    /**
     * Supplies the bitmap a tile is rendered into, made when the render is subscribed to.
     */
    public static final class CreateTileBitmap implements Func0<Observable<Bitmap>> {
        final TileRenderer renderer;
        final int width;
        final int height;

        public CreateTileBitmap(TileRenderer renderer, int width, int height) {
            this.renderer = renderer;
            this.width = width;
            this.height = height;
        }

        @Override
        public Observable<Bitmap> call() {
            return Observable.just(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Takes a rendered tile: it becomes the renderer's tile for the offset it was rendered at, fading
     * in, and the page view is redrawn.
     */
    public static final class ShowTile implements Action1<Bitmap> {
        final TileRenderer renderer;
        final int offsetX;
        final int offsetY;

        public ShowTile(TileRenderer renderer, int offsetX, int offsetY) {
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
}
