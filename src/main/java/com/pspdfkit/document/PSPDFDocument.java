package com.pspdfkit.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.Rect;
import com.pspdfkit.framework.model.DocumentModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Contains methods for accessing the document, pages and rendering.
 */
public class PSPDFDocument {

    /** Custom render config that will be used if one isn't provided. */
    private static final PageRenderConfiguration defaultRenderConfiguration = new PageRenderConfiguration.Builder().build();

    /**
     * The internal document instance, that will do all hard work.
     */
    private final DocumentModel internal;

    /**
     * Private constructor so that the static factory method is used to create instances.
     *
     * @param internal The internal document that will do the heavy lifting.
     */
    private PSPDFDocument(DocumentModel internal) {
        // Every method delegates to this one model. The wrapper adds page-index checks and the
        // bitmap setup for rendering.
        this.internal = internal;
    }

    /**
     * Creates a {@code PSPDFDocument} instance from an internal document.
     *
     * @param internal An instance of {@link DocumentModel} that will be wrapped.
     * @return A {@code PSPDFDocument} instance.
     */
    public static PSPDFDocument createFromInternalDocument(DocumentModel internal) {
        return new PSPDFDocument(internal);
    }

    // PUBLIC API

    /**
     * Closes the internal native representation of the document.
     */
    public void close() {
        // The wrapper keeps its reference after closing, so later calls still reach the closed
        // model.
        internal.close();
    }

    /**
     * @return A list of bookmarks (the table of contents).
     */
    public List<Bookmark> getBookmarks() {
        return internal.getBookmarks();
    }

    /**
     * Be sure you know what you do working with direct internal native document instance.
     *
     * @return The internal native document instance to perform additional operations.
     */
    public DocumentModel getInternal() {
        // Returns the wrapped instance itself, so changes made through it are seen by this wrapper
        // too.
        return internal;
    }

    /**
     * Provides the document's metadata, such as the Author.
     *
     * @return An instance of {@link PSPDFDocumentMetadata} representing the document's metadata.
     */
    public PSPDFDocumentMetadata getMetadata() {
        return getInternal().getMetadata();
    }

    /**
     * Gets the number of pages in the document.
     * @return The number of pages in the document.
     */
    public int getPageCount() {
        return internal.getPageCount();
    }

    /**
    * Returns the size for the specified page.
    *
    * @param pageIndex The desired page's index (0 based).
    * @return A PageSize object representing the size of the desired page.
    * @throws IllegalArgumentException When accessing a non-existent page, outside of the range of the pages.
    */
    public PageSize getPageSize(int pageIndex) {
        // Valid indices run from 0 to getPageCount() - 1. A 10-page document accepts 0 to 9, and a
        // document with no pages rejects every index. The page count is queried again on every
        // check.
        if (pageIndex < 0 || pageIndex >= getPageCount())
            throw new IllegalArgumentException("Invalid page number passed.");

        return internal.getPageSize(pageIndex);
    }

    /**
     * Get the text of the desired page.
     * @param pageIndex The index of the page (0-based).
     * @return The text on the desired page.
     * @throws IllegalArgumentException When an invalid page number is passed.
     */
    public String getPageText(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getPageCount())
            throw new IllegalArgumentException("Invalid page number passed.");

        return internal.getPageText(pageIndex);
    }

    /**
     * Get a substring of the text contents of a page.
     * @param pageIndex The index of the page (0-based).
     * @param charStart The start char position. Starts at 0.
     * @param charCount The number of chars to retrieve
     * @return The text between charStart and (charStart+charCount)
     * @throws IllegalArgumentException When an invalid page number is passed.
     */
    public String getPageText(int pageIndex, int charStart, int charCount) {
        // Only pageIndex is checked here; charStart and charCount reach the model as given.
        if (pageIndex < 0 || pageIndex >= getPageCount())
            throw new IllegalArgumentException("Invalid page number passed.");

        return internal.getTextForRange(pageIndex, charStart, charCount);
    }

    /**
     * Returns the amount of characters in the desired page.
     *
     * @param pageIndex The desired page's index (0 based).
     * @return How many characters the text on the given page contains.
     * @throws IllegalArgumentException When accessing a non-existent page, outside of the range of the pages.
     */
    public int getPageTextLength(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getPageCount())
            throw new IllegalArgumentException("Invalid page number passed.");

        return internal.getCharCount(pageIndex);
    }

    /**
     * Computes a rectangle for each character in an interval
     * in the text extracted from the page at index {@code pageIndex}.
     *
     * @param pageIndex The desired page's index (0 based).
     * @param startIndex The index of the first character to be included (0-based).
     * @param length The number of characters to include.
     * @return List of rectangles, one for each character in specified interval.
     */
    public List<RectF> getPageTextRects(int pageIndex, int startIndex, int length) {
        if (pageIndex < 0 || pageIndex >= getPageCount())
            throw new IllegalArgumentException("Invalid page number passed.");

        // One RectF per native rectangle, in the order the model returns them. When there are no
        // rectangles the result is an empty list, not null.
        List<RectF> rectFList = new ArrayList<>();
        for (Rect rect : getInternal().getTextRectsForRange(pageIndex, startIndex, length).getRects()) {
            rectFList.add(Converters.nativeRectToRectF(rect));
        }
        return rectFList;
    }

    /**
    * Synchronously renders the printed version of a desired page.
     * <dl>
     *     <dt>Caution:</dt>
     *     <dd>Any rendering methods shouldn't be used on the main thread, only on a background one.</dd>
     * </dl>
    *
    * @param context A Context object to be used with the task.
    * @param pageIndex The desired page index (0-based).
    * @param width The starting width of the page.
    * @param height The starting height of the page.
     * @return The rendered bitmap of the page.
     * @throws IllegalArgumentException When accessing a non-existent page, outside of the range of the pages.
     */
    public Bitmap renderPageToBitmap(Context context, int pageIndex, int width, int height) {
        // Falls back to the static default configuration, one instance shared by every document.
        return renderPageToBitmap(context, pageIndex, width, height, defaultRenderConfiguration);
    }

    /**
     * Synchronously renders the printed version of a desired page.
     * Any rendering methods shouldn't be used on the main thread, only a background one.
     *
     * @param context A Context object to be used with the task.
     * @param pageIndex The desired page index (0-based).
     * @param width The starting width of the page.
     * @param height The starting height of the page.
     * @param renderConfig The provided task's parameters as a PageRenderConfiguration instance.
     * @return The rendered bitmap of the page.
     * @throws IllegalArgumentException When accessing a non-existent page, outside of the range of the pages.
     */
    public Bitmap renderPageToBitmap(Context context, int pageIndex, int width, int height, PageRenderConfiguration renderConfig) {
        if (pageIndex < 0 || pageIndex >= getPageCount())
            throw new IllegalArgumentException("Invalid page number passed.");

        // The page check above throws before this point, so this try only sees failures coming out
        // of the rendering chain.
        try {
            return renderPageToBitmapAsync(context, pageIndex, width, height, renderConfig).toBlocking().first();
        } catch (RuntimeException exception){
            // Extract the original IllegalArgumentException.
            if(exception.getCause() instanceof IllegalArgumentException){
                // Rethrowing the cause gives callers the same IllegalArgumentException type the
                // pre-checks throw, such as the one Bitmap.createBitmap throws for a width or
                // height of 0 or less. Any other RuntimeException is rethrown unchanged.
                throw (IllegalArgumentException)exception.getCause();
            }
            // If we got here for some other exception, throw it.
            throw exception;
        }
    }

    /**
     * Asynchronously renders the printed version of a desired page.
     * Any rendering methods shouldn't be used on the main thread, only a background one.
     *
     * @param context A Context object to be used with the task.
     * @param pageIndex The desired page index (0-based).
     * @param width The starting width of the page.
     * @param height The starting height of the page.
     * @return The observable of a rendered bitmap representing the page.
     * @throws IllegalArgumentException When accessing a non-existent page, outside of the range of the pages.
     */
    public Observable<Bitmap> renderPageToBitmapAsync(Context context, int pageIndex, int width, int height) {
        return renderPageToBitmapAsync(context, pageIndex, width, height, defaultRenderConfiguration);
    }

    /**
     * Asynchronously renders the printed version of a desired page.
     * Any rendering methods shouldn't be used on the main thread, only a background one.
     *
     * @param context A Context object to be used with the task.
     * @param pageIndex The desired page index (0-based).
     * @param width The starting width of the page.
     * @param height The starting height of the page.
     * @param renderConfig The provided task's parameters as a PageRenderConfiguration instance.
     * @return The observable of a rendered bitmap representing the page.
     * @throws IllegalArgumentException When accessing a non-existent page, outside of the range of the pages.
     * */
    public Observable<Bitmap> renderPageToBitmapAsync(final Context context, final int pageIndex, final int width, final int height, final PageRenderConfiguration renderConfig) {
        // Pre-check for input parameters.
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page number passed.");
        }

        // renderConfig must be non-null, since it is first dereferenced here. A reused bitmap must
        // match width and height exactly: an 800×600 bitmap with a requested height of 601 is
        // rejected before any rendering starts.
        if(renderConfig.reuseBitmap != null && (renderConfig.reuseBitmap.getWidth() != width || renderConfig.reuseBitmap.getHeight() != height)){
            throw new IllegalArgumentException("Reusable bitmap has to be the same size as passed width and height.");
        }

        Observable<Bitmap> observable = Observable.defer(new Func0<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() {
                if (renderConfig.reuseBitmap == null) {
                    // A fresh ARGB_8888 bitmap takes 4 bytes per pixel, so 1000×1400 needs
                    // 5,600,000 bytes. Each run of call() allocates a new one.
                    return Observable.just(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                } else {
                    // With reuseBitmap set, every render writes into that same caller-owned
                    // bitmap, so renders sharing one configuration overwrite each other's output.
                    return Observable.just(renderConfig.reuseBitmap);
                }
            }
        });


        // useCache is consulted only when renderRegion is false. Region mode passes the configured
        // offset and full-page size. The non-region path passes 0, 0, width, height in those same
        // positions, making the full page the size of the bitmap.
        if (renderConfig.renderRegion) {
            return PageRenderer.applyPageRendering(getInternal(), pageIndex, renderConfig.paperColor,
                    observable, renderConfig.regionX, renderConfig.regionY, renderConfig.regionFullPageWidth,
                    renderConfig.regionFullPageHeight, renderConfig.invertColors, renderConfig.toGrayscale);
        } else {
            // Only this branch goes through renderPage and uses the Context; the other two paths
            // ignore it.
            if (renderConfig.useCache) {
                return observable.flatMap(new Func1<Bitmap, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Bitmap bitmap) {
                        return PageRenderer.renderPage(context, getInternal(), pageIndex, bitmap,
                                renderConfig.paperColor, renderConfig.invertColors, renderConfig.toGrayscale);
                    }
                });
            } else {
                return PageRenderer.applyPageRendering(getInternal(), pageIndex, renderConfig.paperColor,
                        observable, 0, 0, width, height, renderConfig.invertColors, renderConfig.toGrayscale);
            }
        }
    }
}
