package com.pspdfkit.framework.document;

import android.content.Context;
import android.graphics.Bitmap;

import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.bitmaps.BitmapLoader;
import com.pspdfkit.framework.jni.PSPDFKitNative;
import com.pspdfkit.framework.jni.PdfMutex;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.utilities.BitmapUtils;

/**
 * Helper class for rendering pages.
 *
 * <p>Provides helper methods for rendering pages in different scenarios.
 */
public final class PageRenderer {

    /**
     * This method takes invert before grayscale, but CacheKey and RenderFullPage take
     * grayscale before invert; keep that swap when editing the constructor calls.
     */
    private static rx.Observable<Bitmap> renderPageInternal(int priority, Context context, final DocumentModel model, final int pageIndex, Bitmap bitmap,
                                                  int backgroundColor, boolean invert, boolean grayscale) {

        // The key depends on page id, bitmap size, background and both flags, so changing any of
        // them gives a separate cache entry.
        rx.Observable<String> cacheKey = rx.Observable.defer(new CacheKey(model, pageIndex, bitmap, backgroundColor, grayscale, invert));
        // Both pools get the same priority: 5 for full pages, 3 for thumbnails.
        rx.Observable<Bitmap> pageObs = rx.Observable.just(bitmap)
                .map(new RenderFullPage(backgroundColor, model, pageIndex, grayscale, invert))
                .subscribeOn(CacheHolder.getHelper().getRenderPool().getScheduler(priority))
                .observeOn(CacheHolder.getHelper().getIoPool().getScheduler(priority));

        // The cache is looked up through the given context; the same bitmap supplies the key's
        // size and is the render target.
        return pageObs.compose(new BitmapLoader(CacheHolder.getBitmapCache(context), cacheKey, bitmap)).share();
    }

    /**
     * Helper method for rendering a document page.
     *
     * @param context         Android context used for retrieving the bitmap cache
     * @param model           The document
     * @param pageIndex       The Page that should be rendered
     * @param bitmap          The bitmap you want to render to
     * @param backgroundColor background color
     * @param invert invert
     * @param grayscale grayscale
     * @return observable of the rendered bitmap
     */
    public static rx.Observable<Bitmap> renderPage(Context context, final DocumentModel model, final int pageIndex, Bitmap bitmap,
                                         int backgroundColor, boolean invert, boolean grayscale) {
        return renderPageInternal(5, context, model, pageIndex, bitmap,
                backgroundColor, invert, grayscale);
    }

    /**
     * Renders a page region at the fixed priority 10, with no cache key or BitmapLoader, so
     * results are not cached here.
     */
    public static rx.Observable<Bitmap> applyPageRendering(final DocumentModel model, int pageIndex, int backgroundColor, rx.Observable<Bitmap> bitmapObs,
                                                 int sx, int sy, int sizeX, int sizeY, boolean invert, boolean grayscale) {
        // Grayscale again comes before invert in the RenderRegion constructor.
        return bitmapObs
                .map(new RenderRegion(backgroundColor, model, pageIndex, sx, sy, sizeX, sizeY, grayscale, invert))
                .subscribeOn(CacheHolder.getHelper().getRenderPool().getScheduler(10))
                .share();
    }

    /**
     * Renders a page with the thumbnail priority.
     *
     * @param context         Android context used for retrieving the bitmap cache
     * @param model           The document
     * @param pageIndex       The Page that should be rendered
     * @param bitmap          The bitmap you want to render to
     * @param backgroundColor background color
     * @param invert invert
     * @param grayscale grayscale
     * @return observable of the rendered bitmap
     */
    public static rx.Observable<Bitmap> renderPageThumbnail(Context context, final DocumentModel model, final int pageIndex, Bitmap bitmap,
                                                  int backgroundColor, boolean invert, boolean grayscale) {
        // Same as renderPage except for priority 3 instead of 5.
        return renderPageInternal(3, context, model, pageIndex, bitmap, backgroundColor, invert, grayscale);
    }

    /* package */ static final class RenderRegion implements rx.functions.Func1 {
        final int backgroundColor;
        final DocumentModel model;
        final int pageIndex;
        final int startX;
        final int startY;
        final int sizeX;
        final int sizeY;

        final boolean grayscale;
        final boolean invert;

        RenderRegion(int backgroundColor, DocumentModel model, int pageIndex, int sx, int sy, int sizeX, int sizeY,
            boolean grayscale, boolean invert) {
            this.backgroundColor = backgroundColor;
            this.model = model;
            this.pageIndex = pageIndex;
            this.startX = sx;
            this.startY = sy;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.grayscale = grayscale;
            this.invert = invert;
        }

        @Override
        public final Object call(Object target) {
            Bitmap bitmap = (Bitmap) target;
            // The whole bitmap is filled with the background first, so pixels outside the rendered
            // region are cleared.
            bitmap.eraseColor(this.backgroundColor);
            DocumentModel documentModel = this.model;
            int pageIndex = this.pageIndex;
            int x = this.startX;
            int y = this.startY;
            int width = this.sizeX;
            int height = this.sizeY;
            // Only the native call holds the shared PDF mutex; desaturation and inversion run outside
            // the lock.
            synchronized (PdfMutex.get()) {
                PSPDFKitNative.renderPageToBitmap(documentModel.getDocumentPage(pageIndex).getPage().getRawPointer(), bitmap, x, y, width, height);
            }
            // Desaturation runs before inversion, so setting both flags gives an inverted grayscale
            // image.
            if (this.grayscale) {
                BitmapUtils.desaturate(bitmap);
            }
            if (this.invert) {
                BitmapUtils.invertColors(bitmap);
            }
            return bitmap;
        }
    }

    /* package */ static final class CacheKey implements rx.functions.Func0 {
        final DocumentModel model;
        final int pageIndex;
        final Bitmap bitmap;
        final int backgroundColor;

        final boolean grayscale;
        final boolean invert;

        CacheKey(DocumentModel model, int pageIndex, Bitmap bitmap, int backgroundColor, boolean grayscale, boolean invert) {
            this.model = model;
            this.pageIndex = pageIndex;
            this.bitmap = bitmap;
            this.backgroundColor = backgroundColor;
            this.grayscale = grayscale;
            this.invert = invert;
        }

        @Override
        public final Object call() {
            // For example, page id "p1", a 200x300 bitmap, opaque white (-1) and grayscale give
            // "p12003001g".
            return rx.Observable.just(this.model.getPageId(this.pageIndex) + Integer.toString(this.bitmap.getWidth()) +
                    Integer.toString(this.bitmap.getHeight()) + Integer.toString(-this.backgroundColor) +
                    (this.grayscale ? "g" : "") + (invert ? "i" : ""));
        }
    }

    /* package */ static final class RenderFullPage implements rx.functions.Func1 {
        final int backgroundColor;
        final DocumentModel model;
        final int pageIndex;
        final boolean grayscale;
        final boolean invert;

        RenderFullPage(int backgroundColor, DocumentModel model, int pageIndex, boolean grayscale,  boolean invert) {
            this.backgroundColor = backgroundColor;
            this.model = model;
            this.pageIndex = pageIndex;
            this.grayscale = grayscale;
            this.invert = invert;
        }

        @Override
        public final Object call(Object target) {
            Bitmap bitmap = (Bitmap) target;
            // Clears stale pixels before the page is drawn over them.
            bitmap.eraseColor(this.backgroundColor);
            DocumentModel model = this.model;
            int pageIndex = this.pageIndex;
            // Serialized with every other render that takes PdfMutex.
            synchronized (PdfMutex.get()) {
                // Always draws into the full bitmap, from 0,0 to its width and height.
                PSPDFKitNative.renderPageToBitmap(model.getDocumentPage(pageIndex).getPage().getRawPointer(), bitmap,
                        0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            if (this.grayscale) {
                BitmapUtils.desaturate(bitmap);
            }
            if (this.invert) {
                BitmapUtils.invertColors(bitmap);
            }
            // Runs after the last pixel change, so the preparation sees the final pixels.
            bitmap.prepareToDraw();
            return bitmap;
        }
    }
}
