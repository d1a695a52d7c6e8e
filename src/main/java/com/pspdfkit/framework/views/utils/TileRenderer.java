package com.pspdfkit.framework.views.utils;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.pspdfkit.framework.model.DocumentModel;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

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
}
