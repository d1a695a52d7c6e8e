package com.pspdfkit.framework.document;

import android.content.Context;
import android.graphics.Bitmap;

import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.bitmaps.BitmapLoader;
import com.pspdfkit.framework.model.DocumentModel;

/**
 * Helper class for rendering pages.
 *
 * <p>Provides helper methods for rendering pages in different scenarios.
 */
public final class PageRenderer {

    /**
     * This method takes invert before grayscale, but PageRenderer$2 and PageRenderer$3 take
     * grayscale before invert; keep that swap when editing the constructor calls.
     */
    private static rx.Observable<Bitmap> renderPageInternal(int priority, Context context, final DocumentModel model, final int pageIndex, Bitmap bitmap,
                                                  int backgroundColor, boolean invert, boolean grayscale) {

        // The key depends on page id, bitmap size, background and both flags, so changing any of
        // them gives a separate cache entry.
        rx.Observable<String> cacheKey = rx.Observable.defer(new PageRenderer$2(model, pageIndex, bitmap, backgroundColor, grayscale, invert));
        // Both pools get the same priority: 5 for full pages, 3 for thumbnails.
        rx.Observable<Bitmap> pageObs = rx.Observable.just(bitmap)
                .map(new PageRenderer$3(backgroundColor, model, pageIndex, grayscale, invert))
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
        // Grayscale again comes before invert in the PageRenderer$1 constructor.
        return bitmapObs
                .map(new PageRenderer$1(backgroundColor, model, pageIndex, sx, sy, sizeX, sizeY, grayscale, invert))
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
}
