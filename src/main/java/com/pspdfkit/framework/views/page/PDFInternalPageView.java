/*
 * Shows one document page in a custom view that zooms and pans through a user transform kept in
 * PageState. renderPage fits the page into the view, renders a size-capped base bitmap
 * asynchronously and sets up a TileRenderer; once zoom exceeds 1.1, refresh asks that renderer for
 * a sharper tile around the visible area. Touches go through a scale detector and a gesture
 * detector that share one GestureListener. Scroll steps are applied in computeScroll, and
 * animations run through PageAnimator with ScrollListener as the callback. After each gesture the
 * pageUpdater runnable snaps the page back into a valid position, and link annotations, text
 * rects, search overlays and a text selection are drawn on top.
 */
package com.pspdfkit.framework.views.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.ConditionVariable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.framework.Framework;
import com.pspdfkit.framework.document.DocumentHelpers;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.events.ActionEvent;
import com.pspdfkit.framework.events.TextBlocksEvent;
import de.greenrobot.event.EventBus;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.model.Overlay;
import com.pspdfkit.framework.text.PageSearchCall;
import com.pspdfkit.framework.text.SearchResult;
import com.pspdfkit.framework.utilities.BitmapUtils;
import com.pspdfkit.framework.utilities.ThreadPools;
import com.pspdfkit.framework.views.utils.PageAnimationListener;
import com.pspdfkit.framework.views.utils.PageAnimator;
import com.pspdfkit.framework.views.utils.PageResettable;
import com.pspdfkit.framework.views.utils.TileRenderer;
import com.pspdfkit.listeners.PageListener;
import com.pspdfkit.listeners.TextSelectionListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * reset() is this type's PageResettable method, and setDocument calls it first, so one view
 * instance can be reused for another page or left empty.
 */
public class PDFInternalPageView extends View implements PageResettable {

    // Subscription of the running page render.
    Subscription renderSubscription;

    // Current page contents and its state
    public PageState pageState;

    /**
     * Link annotations of the page, null until the load started in setDocument delivers them.
     * Gesture handlers hit-test them in list order, and a confirmed single tap keeps the last hit.
     */
    List<Annotation> annotations;

    /**
     * Text rects in page space from PageSearchCall, null until loaded or after a load error. A
     * double tap maps them through pageToViewMatrix and the transform to zoom onto the word under
     * the finger.
     */
    List<RectF> textRects;

    /**
     * Gets the first chance to handle a confirmed single tap, with the tap point mapped into page
     * space; performClick calls it with all-null arguments.
     */
    PageListener pageListener;
    /**
     * Handed to the TextSelectionOverlay created on a long press. reset sets it to null and
     * setDocument calls reset, so it must be set again after each setDocument for later selections
     * to report to it.
     */
    public TextSelectionListener textSelectionListener;

    // Pending overlays
    private final Set<Overlay> overlays = new HashSet<>();

    // State constants
    /*package*/ static final int STATE_READY = 0;
    /*package*/ static final int STATE_TOUCH = 1;
    /*package*/ static final int STATE_ANIMATING = 2;

    // Axis a gesture is locked to
    /*package*/ static final int TOUCH_X_AXIS = 1;
    /*package*/ static final int TOUCH_Y_AXIS = 2;
    /*package*/ static final int TOUCH_FREE = 3;

    // State info
    /*package*/ int touchState = STATE_READY;
    /*package*/ int gestureAxis;

    /**
     * Pointer count of the latest touch event. computeScroll only schedules the pageUpdater snap
     * while it is below two, so a pinch is not snapped mid-gesture; onTouchEvent zeroes it on up
     * or cancel when it was above one.
     */
    private int pointerCount = 0;

    // Animators and listeners
    /*package*/ PageAnimationListener viewportCallback;
    /*package*/ PageAnimator scrollAnimator;
    /*package*/ OverScroller scroller;
    /*package*/ Runnable pageUpdater;
    /**
     * Both detectors receive every touch event in onTouchEvent, the scale detector first.
     */
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;

    // All drawing happens inside the current visible rect - use this for clipping.
    /*package*/ final RectF visibleRect = new RectF();

    /**
     * Eases the 150 ms fade-in of the base page bitmap in onDraw.
     */
    private final Interpolator interpolator = new DecelerateInterpolator();

    /**
     * An animated search result that onDraw draws while highlightStartTime is not -1; its last
     * frame draws at full progress and sets the start time back to -1, after which that block
     * skips it.
     */
    private SearchResult highlight = null;
    private long highlightStartTime = -1;

    /**
     * Start time of the base bitmap fade, or -1 for no fade; set when a render finishes and
     * cleared by setDocument so a new page starts without one.
     */
    long fadeStartTime = -1;

    /**
     * Read from the configuration; renderPage keeps FIT_TO_SCREEN and turns any other mode into
     * FIT_TO_SCREEN when the fitted page rect is no taller than the view, else into FIT_TO_WIDTH.
     */
    PageFitMode fitMode;
    /**
     * Non-null while a selection is active: it gets touch events first, keeps the parent from
     * intercepting, and stops computeScroll from handing edge scrolls to the parent.
     */
    public PageOverlay selection;

    /**
     * Upper bound for the base page bitmap; fitted rects that reach it on either side are scaled
     * down into it with their aspect ratio kept.
     */
    private static final Rect maxRenderRect = new Rect(0, 0, 1600, 1600);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn stretched from renderRect onto pageBounds, so a capped bitmap still fills the page.
     */
    private Bitmap pageBitmap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Selects which axis of clipped scrolling in computeScroll hands the gesture to the parent.
     */
    private PageScrollDirection scrollDirection;
    PageScrollMode scrollMode;

    /**
     * Holds the annotation and text loads; reset unsubscribes it and creates a new one because an
     * unsubscribed RxJava CompositeSubscription immediately unsubscribes anything added later.
     */
    CompositeSubscription subscriptions;

    /**
     * Page fill color, used for the placeholder, the clear during the fade and both render calls.
     */
    private int backgroundColor;
    private final ConditionVariable layoutReady = new ConditionVariable(false);

    /**
     * Passed together with toGrayscale to both the base page render and the TileRenderer.
     */
    private boolean invertColors;

    private boolean toGrayscale;

    /**
     * Every constructor ends in init, which wires the detectors, scroller and callbacks.
     */
    public PDFInternalPageView(Context context) {
        super(context);
        init(context);
    }

    public PDFInternalPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PDFInternalPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        subscriptions = new CompositeSubscription();
        // With state saving off, the framework neither saves nor restores this view's state; page
        // content comes only from setDocument.
        setSaveEnabled(false);
        setSaveFromParentEnabled(false);
        // Scroll bars start enabled; refresh turns both on or off depending on whether the scale
        // is above 1.
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);

        // By default, white background.
        backgroundColor = Color.WHITE;

        // Text stuff.
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.DKGRAY);
        // Placeholder text size is 30 sp, converted to pixels with the display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                context.getResources().getDisplayMetrics()));

        // One listener instance serves the double-tap, gesture and scale roles, so all handlers
        // read and write this view's fields directly.
        GestureListener gestureListener = new GestureListener(this);

        // Context and listener for scale gesture.
        scaleDetector = new ScaleGestureDetector(context, gestureListener);

        // Gesture detectors.
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);

        // Context for the scroller.
        scroller = new OverScroller(getContext());

        // Passed to every PageAnimator, so animation steps land in onTranslate and onZoom and the
        // end lands in onAnimationFinished.
        viewportCallback = new ScrollListener(this);

        // Moves the page back into a valid position once it is not busy anymore.
        pageUpdater = new Runnable() {
            @Override
            public void run() {
                // Skips while no page is set or an animation runs, then marks the view animating
                // so gestures are ignored while the snap target is chosen.
                if (pageState == null || touchState == STATE_ANIMATING) { return; }
                touchState = STATE_ANIMATING;

                // Before the first renderPage there is no page rect to snap to.
                if (pageState.pageRect == null) { touchState = STATE_READY; return; }
                // Current translation of the transform, read from the values that refresh last
                // synced.
                final int scrollX = (int)pageState.matrixValues[Matrix.MTRANS_X];
                final int scrollY = (int)pageState.matrixValues[Matrix.MTRANS_Y];

                // Below scale 1 the page is zoomed back to 1 instead of only being moved.
                if (pageState.matrixValues[Matrix.MSCALE_X] < 1) {
                    // Zoomed out below page size: zoom back to 100%.
                    final int left = (int)(pageState.matrixValues[Matrix.MSCALE_X] * (getWidth() - pageState.pageRect.width()) / 2.0f);
                    // left and top are half the gap between view and page rect, scaled: with scale
                    // 0.8, view width 1080 and page width 900, left is (int)(0.8 × 180 / 2) = 72;
                    // in FIT_TO_WIDTH the vertical gap counts as 0.
                    final int top = fitMode == PageFitMode.FIT_TO_WIDTH ?
                            0 : (int)(pageState.matrixValues[Matrix.MSCALE_X] * (getHeight() - pageState.pageRect.height()) / 2.0f);

                    // Focal points from computeCenteredOffset, chosen so the zoom to 1 stretches
                    // the visible page span, widened by the gaps, onto the full view.
                    final int targetScrollX = computeCenteredOffset(getWidth(),
                            (int)visibleRect.left - left, left + (int)visibleRect.right);
                    final int targetScrollY = computeCenteredOffset(getHeight(),
                            (int)visibleRect.top - top, top + (int)visibleRect.bottom);

                    scrollAnimator = new PageAnimator(PDFInternalPageView.this,
                            targetScrollX, targetScrollY, pageState.matrixValues[Matrix.MSCALE_X], 1.0f, viewportCallback);
                    // Returns with touchState still animating; ScrollListener.onAnimationFinished
                    // sets it back to ready when this zoom ends.
                    return;
                } else if (Math.abs(pageState.matrixValues[Matrix.MSCALE_X] - 1.0f) < 0.00001) {
                    // We are at 100% zoom.
                    int targetScrollX = scrollX;
                    int targetScrollY = scrollY;
                    // At 100% (within 0.00001, to absorb float error from repeated post-scales)
                    // FIT_TO_SCREEN snaps both axes to the page rect origin, while FIT_TO_WIDTH
                    // snaps only x and keeps the vertical scroll.
                    if (fitMode == PageFitMode.FIT_TO_SCREEN) {
                        targetScrollX = pageState.pageRect.left;
                        targetScrollY = pageState.pageRect.top;
                    }
                    if (fitMode == PageFitMode.FIT_TO_WIDTH) { targetScrollX = pageState.pageRect.left; }

                    // Marks any running animator cancelled before a new one may replace it.
                    if (scrollAnimator != null) { scrollAnimator.cancelled = true; }

                    // No animator starts when the page already sits at the target.
                    if (scrollX != targetScrollX || scrollY != targetScrollY) {
                        scrollAnimator = new PageAnimator(PDFInternalPageView.this,
                                scrollX, scrollY, targetScrollX, targetScrollY, viewportCallback);
                    }
                } else {
                    // We are above 100% zoom.
                    final int height = getScaledPageHeight();
                    // Above 100%, an axis on which the scaled page is smaller than the view is
                    // centered, and the others keep their offset: an 800-pixel-wide page in a
                    // 1000-pixel view gets x = 100.
                    final int width = getScaledPageWidth();
                    final int targetScrollY = height < getHeight() ? (getHeight() - height) / 2 : scrollY;
                    final int targetScrollX = width < getWidth() ? (getWidth() - width) / 2 : scrollX;
                    if (scrollAnimator != null) { scrollAnimator.cancelled = true; }

                    // If we're already at those coordinates, there is no reason to reset it.
                    if (scrollX != targetScrollX || scrollY != targetScrollY) {
                        scrollAnimator = new PageAnimator(PDFInternalPageView.this,
                                scrollX, scrollY, targetScrollX, targetScrollY, viewportCallback);
                    }
                }
                // The move animator, if one was started, keeps running while gestures are accepted
                // again.
                touchState = STATE_READY;
            }
        };
    }

    /* package */ static int computeCenteredOffset(final int viewSize, final int rangeMin, final int rangeMax) {
        // Returns f = viewSize·rangeMin / (viewSize + rangeMin − rangeMax), the focal point about
        // which scaling by viewSize / (rangeMax − rangeMin) maps rangeMin to 0 and rangeMax to
        // viewSize. For example, viewSize 1000 with range 50..1000 gives 50000 / 50 = 1000. When
        // the range already spans viewSize the denominator is zero, and the center viewSize / 2 is
        // returned instead.
        return (viewSize + rangeMin + 0 - rangeMax) != 0 ?
                (viewSize * rangeMin - rangeMax * 0) / (viewSize + rangeMin + 0 - rangeMax) :
                (viewSize + 0) / 2;
    }

    /** Keeps a zoom focus position away from the page edges. */
    /* package */ static int clampToPage(int position, final int viewSize, final int pageOffset) {
        // The margin is pageOffset × 2.5 / 1.5 on each side: pageOffset 30 in a 1000-pixel view
        // limits positions to 50..950, so 20 becomes 50.
        if (position < pageOffset * 2.5f / 1.5f) {
            position = (int) (pageOffset * 2.5f / 1.5f);
        } else if (position > viewSize - pageOffset * 2.5f / 1.5f) {
            position = (int) (viewSize - pageOffset * 2.5f / 1.5f);
        }
        return position;
    }

    /**
     * Lays the page out for the current view size and fit mode, stores the geometry in pageState,
     * replaces the tile renderer and starts the asynchronous base render.
     */
    private void renderPage() {
        if (pageState == null) {
            return;
        }

        // If we have a subscription currently loading, cancel it.
        if (renderSubscription != null) {
            // Cancelling the earlier request keeps its callback from running for this state.
            renderSubscription.unsubscribe();
        }

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        if (viewWidth == 0 || viewHeight == 0) {
            // A zero size means no layout yet; setDocument and onSizeChanged only call this method
            // with a non-zero size.
            throw new IllegalStateException("Render page has been called before layout!");
        }
        final PageSize pageSize = pageState.document.getPageSize(pageState.pageIndex);

        final Rect viewportRect = new Rect(0, 0, viewWidth, viewHeight);
        final Rect mediaRect = new Rect(0, 0, pageSize.getWidth(), pageSize.getHeight());
        final PageFitMode currentFit = fitMode;

        // Both ratios are height over width, so wantedRatio > mediaRatio means the view is
        // relatively taller than the page.
        final double wantedRatio = (double)viewportRect.height() / viewportRect.width();
        final double mediaRatio = (double)mediaRect.height() / mediaRect.width();

        // Set up the right sizes.
        // The if statement can be read as: If the page fits the screen and we are fitting to the screen, or we are fitting to width.
        Rect rect = new Rect();
        // Example: a 1080×1920 view (ratio 1.78) and a 612×792 page (ratio 1.29) under
        // FIT_TO_SCREEN fit to width, so fittedHeight = 1080 / 612 × 792 = 1397 and dr = 523, and
        // the rect spans from top 261 to 1658.
        if ((wantedRatio > mediaRatio && currentFit == PageFitMode.FIT_TO_SCREEN) || currentFit == PageFitMode.FIT_TO_WIDTH) {
            // Fit to width
            rect.left = 0;
            rect.right = viewportRect.right;

            final int fittedHeight = (int)((double)viewportRect.width() / mediaRect.width() * mediaRect.height());
            final int dr = viewportRect.height() - fittedHeight;
            // Only FIT_TO_WIDTH reaches here with a relatively taller page; the rect then starts
            // at the top and runs past the view's bottom.
            if (wantedRatio < mediaRatio) {
                rect.top = 0;
                rect.bottom = fittedHeight;
            } else {
                rect.top = dr / 2;
                rect.bottom = fittedHeight + dr / 2;
            }
        } else {
            // Fit to height
            rect.top = 0;
            rect.bottom = viewportRect.bottom;

            // Mirrors the width case: the rect fills the view height and is centered horizontally,
            // or aligned left when the view is relatively taller.
            final int fittedWidth = (int)((double)viewportRect.height() / mediaRect.height() * mediaRect.width());
            final int dr = viewportRect.width() - fittedWidth;
            if (wantedRatio > mediaRatio) {
                rect.left = 0;
                rect.right = fittedWidth;
            } else {
                rect.left = dr / 2;
                rect.right = fittedWidth + dr / 2;
            }
        }

        // Unless fitting to the screen, fit to the screen if the page fits the view's height, else fit to width.
        fitMode =
                fitMode == PageFitMode.FIT_TO_SCREEN ? fitMode : getHeight() >= rect.height() ? PageFitMode.FIT_TO_SCREEN : PageFitMode.FIT_TO_WIDTH;

        // A rect with zero width or height throws here, before the tile renderer, the bitmap or
        // pageState are touched.
        if (rect.width() == 0 || rect.height() == 0) {
            throw new IllegalArgumentException("Invalid size rect " + rect.toString());
        }

        // Make sure we have a matching tile renderer. The previous one is released first.
        if (pageState.tileRenderer != null) {
            // The old tile renderer is released before a new one is built for this rect.
            pageState.tileRenderer.release();
        }
        pageState.tileRenderer = new TileRenderer(this, pageState.document.getInternal(), pageState.pageIndex, backgroundColor, rect, invertColors, toGrayscale);

        final Rect renderRect;
        // Both sides must be strictly below 1600 to render at screen size. Otherwise the rect is
        // scaled to fit 1600×1600: a 2160×2794 rect gets scale 1600 / 2794 ≈ 0.573 and becomes
        // about 1237×1600.
        if (rect.width() < maxRenderRect.width() && rect.height() < maxRenderRect.height()) {
            // We are within the max dimensions.
            renderRect = new Rect(rect);
        } else {
            //Adjust to aspect ratio
            final float myRatio = rect.width() / (float)rect.height();
            final float otherRatio = maxRenderRect.width() / (float)maxRenderRect.height();
            final float scale = myRatio >= otherRatio ? maxRenderRect.width() / (float)rect.width() : maxRenderRect.height() / (float)rect.height();
            final int width = (int)(rect.width() * scale);
            final int height = (int)(rect.height() * scale);
            int left = (int)(maxRenderRect.left + (maxRenderRect.width() - width) / 2.0f);
            int top = (int)(maxRenderRect.top + (maxRenderRect.height() - height) / 2.0f);
            int right = width + left;
            int bottom = height + top;
            renderRect = new Rect(left, top, right, bottom);
        }

        // Offset the renderRect.
        renderRect.offsetTo(0, 0);

        pageState.pageRect = rect;
        // renderRect has been moved to 0,0, since only its size matters as the source rect when
        // the bitmap is drawn.
        pageState.renderRect = renderRect;
        // Page bounds start at 0,0; the transform supplies the page rect's offset once
        // refreshIfReady resets it to that origin.
        pageState.pageBounds = new RectF(0, 0, pageState.pageRect.width(), pageState.pageRect.height());

        final PageSize pageSize1 = pageState.document.getPageSize(pageState.pageIndex);
        // Maps page units into rect pixels with y flipped. For a 612×792 page in a 1080×1397 rect
        // the scales are about 1.765 and −1.764, and translating by the height sends page point
        // 0,0 to 0,1397 and 0,792 to 0,0.
        pageState.pageToViewMatrix.setScale(
                rect.width() / (float)pageSize1.getWidth(),
                -rect.height() / (float)pageSize1.getHeight());
        pageState.pageToViewMatrix.postTranslate(0, rect.height());

        // Invalidate.
        ViewCompat.postInvalidateOnAnimation(this);

        // Make sure we have the proper bitmap.
        pageBitmap = BitmapUtils.ensureBitmap(pageBitmap, renderRect.width(), renderRect.height());

        // The render fills pageBitmap, and its result is observed on the main thread, where view
        // state is changed.
        renderSubscription = PageRenderer.renderPage(getContext(), pageState.document.getInternal(), pageState.pageIndex,
                pageBitmap, backgroundColor, this.invertColors, this.toGrayscale)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // The page may have been reset while rendering, in which case nothing is
                        // updated.
                        if (pageState != null) {
                            // Resets the transform to the page rect origin, so a finished render
                            // shows the page unzoomed at its fitted position.
                            refreshIfReady();

                            // We want to check whether the background is properly initialised before continuing.
                            assert (pageState.pageRect != null);

                            // From now on onDraw draws the bitmap instead of the placeholder,
                            // fading it in over 150 ms.
                            pageState.rendered.set(true);
                            renderSubscription = null;
                            fadeStartTime = AnimationUtils.currentAnimationTimeMillis();
                            refresh();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed render is only logged, so the placeholder stays until another
                        // renderPage succeeds.
                        Log.d("PSPDFKit.PDFPageView", "Failed to render page: " + throwable.getMessage());
                    }
                });
    }

    /** Helper method that returns the scaled page height - this takes the dynamic scaleX into account. */
    final int getScaledPageHeight() {
        // The x scale also serves for the height because each postScale in this code uses equal x
        // and y factors. The assert only runs when assertions are enabled; otherwise a missing
        // page rect shows up as a NullPointerException.
        assert pageState != null && pageState.pageRect != null;
        return (int) (pageState.pageRect.height() * pageState.matrixValues[Matrix.MSCALE_X]);
    }

    /** Helper method that returns the scaled page width - this takes the dynamic scaleX into account. */
    final int getScaledPageWidth() {
        assert pageState != null && pageState.pageRect != null;
        return (int) (pageState.pageRect.width() * pageState.matrixValues[Matrix.MSCALE_X]);
    }

    /**
     * Cancels the base render and pending loads, resets the transform, releases the tile renderer
     * and drops all per-page data. pageBitmap, pageListener and the configuration are kept.
     */
    @Override
    public final void reset() {
        if (renderSubscription != null) {
            renderSubscription.unsubscribe();
            renderSubscription = null;
        }

        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();

        if (pageState != null) {
            pageState.transform.reset();
            pageState.syncMatrixValues();
            if (pageState.tileRenderer != null) {
                pageState.tileRenderer.release();
                pageState.tileRenderer = null;
            }
            pageState = null;
        }

        overlays.clear();
        annotations = null;
        textRects = null;
        selection = null;
        textSelectionListener = null;
    }

    /**
     * Starts over for a new page: reset runs first, then a new PageState is created, and a null
     * document leaves the view empty.
     */
    public final void setDocument(final PSPDFDocument document, final int pageIndex) {
        fadeStartTime = -1;
        reset();
        if (document == null) {
            pageState = null;
            postInvalidate();
        } else {
            pageState = new PageState(document, pageIndex);
            // Without a size yet, onSizeChanged starts the render once layout provides one.
            if (getWidth() > 0 && getHeight() > 0) { renderPage(); }

            // Load annotations / page text.
            post(new Runnable() {
                @Override
                public void run() {
                    // A later setDocument may have replaced this page before the task ran.
                    if (pageState == null || pageState.document != document || pageState.pageIndex != pageIndex) {
                        return;
                    }
                    // Begin annotation loading.
                    final DocumentModel doc = document.getInternal();
                    // Deferred, so the annotation query runs only on subscription, on the pool
                    // scheduler; the chain maps results to link annotations, drops nulls and
                    // collects one list.
                    Observable annotationSource = Observable.defer(new DocumentHelpers.PageLinkAnnotations(doc, pageIndex));
                    Framework.ensureInitialized();
                    Subscription annotationSubscription = annotationSource
                            .subscribeOn(ThreadPools.getInstance().getScheduler(5))
                            .map(new DocumentHelpers.ToLinkAnnotation())
                            .filter(new DocumentHelpers.NonNullFilter())
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<Annotation>>() {

                                @Override
                                public void onCompleted() {
                                    // refresh gives the newly set annotations their display
                                    // positions and redraws.
                                    refresh();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Log.d("PSPDFKit.PDFPageView", "Failed to retrieve page annotations.", throwable);
                                }

                                @Override
                                public void onNext(List<Annotation> annotations) {
                                    // toList emits once, so the whole list replaces the field in
                                    // one step.
                                    PDFInternalPageView.this.annotations = annotations;
                                }
                            });
                    // Added so reset can cancel a load still running for a page that has been
                    // replaced.
                    subscriptions.add(annotationSubscription);

                    // Begin text loading.
                    final DocumentModel textModel = document.getInternal();
                    // Text rects of the page, also collected into one list before delivery.
                    Observable textSource = Observable.defer(new PageSearchCall(textModel, pageIndex)).toList();
                    Framework.ensureInitialized();
                    Subscription textSubscription = textSource
                            .subscribeOn(ThreadPools.getInstance().getScheduler(3))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<RectF>>() {
                                @Override
                                public void call(List<RectF> rectFs) {
                                    PDFInternalPageView.this.textRects = rectFs;
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Log.e("PSPDFKit.PDFPageView", "Could not load text information of a page.", throwable);
                                    // With null rects a double tap falls back to a plain zoom.
                                    PDFInternalPageView.this.textRects = null;
                                }
                            });
                    subscriptions.add(textSubscription);
                }
            });
        }
    }

    /** Updates and redraws everything. */
    @SuppressWarnings("BooleanVariableAlwaysInverted")
    public final void refresh() {
        // The page can be gone at this point.
        if (pageState == null) { return; }

        // Syncing comes first because matrixValues is the snapshot that every scroll, zoom and
        // snap computation reads.
        pageState.syncMatrixValues();

        // Scroll bars only show when zoomed above 1.
        setHorizontalScrollBarEnabled(pageState.matrixValues[Matrix.MSCALE_X] > 1);
        setVerticalScrollBarEnabled(pageState.matrixValues[Matrix.MSCALE_X] > 1);

        if (pageState.tileRenderer != null) {
            final float[] matrixValues = pageState.matrixValues;
            TileRenderer renderer = pageState.tileRenderer;
            // Tiles are requested again when the integer translation changes or the scale moves by
            // 0.1 or more; the current tile is dropped only when the scale changed by more than
            // 0.001.
            boolean noScaleChange = Math.abs(renderer.scale - matrixValues[Matrix.MSCALE_X]) < 0.1;
            if (renderer.pageX != (int) matrixValues[Matrix.MTRANS_X] ||
                    renderer.pageY != (int) matrixValues[Matrix.MTRANS_Y] ||
                    !noScaleChange) {
                renderer.pageX = (int) matrixValues[Matrix.MTRANS_X];
                renderer.pageY = (int) matrixValues[Matrix.MTRANS_Y];
                if (Math.abs(matrixValues[Matrix.MSCALE_X] - renderer.scale) > 0.001) {
                    renderer.tileBitmap = null;
                    renderer.tileReady.set(false);
                }
                renderer.scale = matrixValues[Matrix.MSCALE_X];
                // Tiles are only rendered above scale 1.1 and while some part of the view is on
                // screen, which getLocalVisibleRect reports while filling visibleRect.
                final boolean renderTiles = renderer.scale > 1.1f && renderer.view.getLocalVisibleRect(renderer.visibleRect);
                if (renderTiles) {
                    float renderScale = renderer.scale;
                    // Only the newest tile request stays subscribed.
                    if (renderer.renderSubscription != null) {
                        renderer.renderSubscription.unsubscribe();
                        renderer.renderSubscription = null;
                    }
                    int offsetX = renderer.pageX;
                    int offsetY = renderer.pageY;
                    // The full page size at the current scale.
                    int targetWidth = (int) (renderer.pageRect.width() * renderScale);
                    int targetHeight = (int) (renderer.pageRect.height() * renderScale);
                    int neededWidth, neededHeight;
                    // The tile covers the visible area with a margin: twice its size, or 1.5 times
                    // when either side exceeds 1920, with each side passed through limitWidth or
                    // limitHeight.
                    if (renderer.visibleRect.width() > 1920 || renderer.visibleRect.height() > 1920) {
                        neededWidth = renderer.limitWidth((int) (renderer.visibleRect.width() * 1.5f));
                        neededHeight = renderer.limitHeight((int) (renderer.visibleRect.height() * 1.5f));
                    } else {
                        neededWidth = renderer.limitWidth((int) (renderer.visibleRect.width() * 2f));
                        neededHeight = renderer.limitHeight((int) (renderer.visibleRect.height() * 2f));
                    }
                    // Places the page relative to the visible rect's corner, then centers the
                    // larger tile on it: a visible 1080×1920 area needs 2160×3840 before limits,
                    // so offsetX = pageX − left + 540.
                    offsetX -= renderer.visibleRect.left;
                    offsetY -= renderer.visibleRect.top;
                    offsetX += (neededWidth - renderer.visibleRect.width()) / 2;
                    offsetY += (neededHeight - renderer.visibleRect.height()) / 2;
                    // Render a tile around the visible area.
                    Observable renderAction = Observable.defer(new TileRenderer.CreateTileBitmap(renderer, neededWidth, neededHeight));
                    // The 50 ms delay lets the next refresh unsubscribe this request before
                    // rendering starts, so fast pans and pinches only render the last position.
                    renderer.renderSubscription = PageRenderer.applyPageRendering(
                            renderer.document, renderer.pageIndex, renderer.backgroundColor,
                            renderAction,
                            offsetX, offsetY, targetWidth, targetHeight, renderer.invertColors, renderer.toGrayscale)
                            .delaySubscription(50L, TimeUnit.MILLISECONDS)
                            .subscribe(new TileRenderer.ShowTile(renderer, offsetX, offsetY));
                }
            }
        }

        // Annotations, overlays and the selection need both matrices to place page-space shapes on
        // screen.
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                annotation.updateDisplay(pageState.pageToViewMatrix, pageState.transform);
            }
        }
        for (Overlay overlay : overlays) {
            overlay.updateDisplay(pageState.pageToViewMatrix, pageState.transform);
        }
        if (selection != null) {
            selection.transformSelection(pageState.pageToViewMatrix, pageState.transform);
        }
        // awakenScrollBars already invalidates when it shows the bars; otherwise a redraw is
        // posted here.
        if (!awakenScrollBars()) { ViewCompat.postInvalidateOnAnimation(this); }
    }

    /** Only refresh (sync the matrix changes etc) if the pageState is ready. */
    public final void refreshIfReady() {
        // resetMatrixIfNeeded returns false only if the transform was reset with no sync since;
        // otherwise it resets the transform to the page rect origin, and refresh syncs the values
        // again.
        if (pageState != null && pageState.resetMatrixIfNeeded()) { refresh(); }
    }

    // Scroll bar
    @Override @SuppressWarnings("SuspiciousNameCombination")
    protected int computeHorizontalScrollExtent() {
        // Scroll bar metrics: the extent is the view size, the offset is the negated translation,
        // and the range is the scaled page size, or the view size when no page is set.
        return getWidth();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return pageState == null ? 0 : -(int) pageState.matrixValues[Matrix.MTRANS_X];
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return pageState == null ? getWidth() : getScaledPageWidth();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // For a shown page, each call applies any pending scroller step and then reschedules
        // pageUpdater, so the snap runs 50 ms after the last call and only while fewer than two
        // pointers are down.
        if (pageState != null) {
            // Scroller steps are ignored while an animation drives the transform.
            if (scroller.computeScrollOffset() && touchState != STATE_ANIMATING) {
                final int oldScrollX = (int)pageState.matrixValues[Matrix.MTRANS_X];
                final int oldScrollY = (int)pageState.matrixValues[Matrix.MTRANS_Y];
                // The scroller starts at the negated translation, so oldScrollX + getCurrX() is
                // the movement since the last frame: a fling from translation −100 that has moved
                // 30, then 50 pixels gives steps of 30 and 20.
                final int scrollX = oldScrollX + scroller.getCurrX();
                final int scrollY = oldScrollY + scroller.getCurrY();

                int fixedScrollY = scrollY;

                // The new translation is oldScrollY − fixedScrollY. A page shorter than the view
                // is kept within 0..view height − page height, and a taller page within −(page
                // height − view height)..0. Example: view 1000, page 1400, translation −300 and
                // step 200 would reach −500, so the step is cut to 100, ending at −400.
                if (getScaledPageHeight() < getHeight()) {
                    // If the scroll height is to small, prevent it from being negative.
                    if ((oldScrollY - fixedScrollY) < 0) {
                        fixedScrollY = oldScrollY;
                    }
                    // If the page is larger than the scroll amount, prevent it from being larger than the page amount.
                    if ((oldScrollY - fixedScrollY) > getHeight() - getScaledPageHeight()) {
                        fixedScrollY = -(getHeight() - getScaledPageHeight() - oldScrollY);
                    }
                } else {
                    // If the scroll height is to small, prevent it from being negative.
                    if ((oldScrollY - fixedScrollY) > 0) {
                        fixedScrollY = oldScrollY;
                    }
                    // If the page is larger than the scroll amount, prevent it from being larger than the page amount.
                    if ((oldScrollY - fixedScrollY) < -(getScaledPageHeight() - getHeight())) {
                        fixedScrollY = -(getHeight() - getScaledPageHeight() - oldScrollY);
                    }
                }

                // The same clamp applied to x.
                int fixedScrollX = scrollX;
                if (getScaledPageWidth() < getWidth()) {
                    // If the scroll width is to small, prevent it from being negative.
                    if ((oldScrollX - fixedScrollX) < 0) {
                        fixedScrollX = oldScrollX;
                    }
                    // If the page is larger than the scroll amount, prevent it from being larger than the page amount.
                    if ((oldScrollX - fixedScrollX) > getWidth() - getScaledPageWidth()) {
                        fixedScrollX = -(getWidth() - getScaledPageWidth() - oldScrollX);
                    }
                } else {
                    // If the scroll width is to small, prevent it from being negative.
                    if ((oldScrollX - fixedScrollX) > 0) {
                        fixedScrollX = oldScrollX;
                    }
                    // If the page is larger than the scroll amount, prevent it from being larger than the page amount.
                    if ((oldScrollX - fixedScrollX) < -(getScaledPageWidth() - getWidth())) {
                        fixedScrollX = -(getWidth() - getScaledPageWidth() - oldScrollX);
                    }
                }

                // scrollX − fixedScrollX is how far the step was cut at the edge; more than the
                // touch slop, multiplied by 4 unless unzoomed in FIT_TO_WIDTH, counts as scrolling
                // past the page.
                int scrollThreshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (fitMode == PageFitMode.FIT_TO_WIDTH && pageState.matrixValues[Matrix.MSCALE_X] <= 1.01f) {
                    scrollThreshold *= 1;
                } else {
                    scrollThreshold *= 4;
                }

                if (selection == null) {
                    // Only the axis matching scrollDirection hands over: a zoom animation back to
                    // scale 1 starts, and the parent may intercept the touch again.
                    if (scrollDirection == PageScrollDirection.HORIZONTAL && Math.abs(scrollX - fixedScrollX) > scrollThreshold) {
                        // Scrolled past the page edge: let the parent take over.
                        scrollAnimator = new PageAnimator(PDFInternalPageView.this,
                                fixedScrollX, 0, pageState.matrixValues[Matrix.MSCALE_X], 1.0f, viewportCallback);
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (scrollDirection == PageScrollDirection.VERTICAL && Math.abs(scrollY - fixedScrollY) > scrollThreshold) {
                        scrollAnimator = new PageAnimator(PDFInternalPageView.this,
                                0, fixedScrollY, pageState.matrixValues[Matrix.MSCALE_X], 1.0f, viewportCallback);
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Only the clamped step is applied to the transform.
                pageState.transform.postTranslate(-fixedScrollX, -fixedScrollY);
                refresh();
            }

            // Multi-touch means that we need to fix the page once the last finger is lifted.
            // Since this is a similar approach to normal scrolling, we use the computeScroll().
            removeCallbacks(pageUpdater);
            // Only update if the multitouch actually is over.
            if (pointerCount < 2) { postDelayed(pageUpdater, 50); }

        }
    }

    @Override @SuppressWarnings("SuspiciousNameCombination")
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return pageState == null ? 0 : -(int) pageState.matrixValues[Matrix.MTRANS_Y];
    }

    @Override
    protected int computeVerticalScrollRange() {
        return pageState == null ? getHeight() : getScaledPageHeight();
    }

    /** Clears any set page selection. */
    /* package */ final void clearSelection() {
        // Lets the parent intercept touches again, since no selection needs them now.
        selection = null;
        getParent().requestDisallowInterceptTouchEvent(false);
        refresh();
    }

    /** Returns the current page state object.
     *
     * The state may be null if the view currently does not
     * have a backing document.
     */
    /* package */ PageState getCurrentState() {
        return pageState;
    }

    public PSPDFDocument getDocument() {
        return pageState == null ? null : pageState.document;
    }

    public Integer getPageNumber() {
        return pageState == null ? null : pageState.pageIndex;
    }
    @Override
    public boolean isOpaque() {
        return true;
    }

    public String getSelectedText() {
        // Empty when no text selection or no selected range exists; otherwise the page text for
        // the range's index and length.
        String selectedText = "";
        if (selection instanceof TextSelectionOverlay) {
            TextSelectionOverlay overlay = (TextSelectionOverlay) selection;
            selectedText = overlay.textRange == null ? "" : overlay.document.getPageText(overlay.pageNumber, overlay.textRange.getIndex(), overlay.textRange.getLength());
        }
        return selectedText;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so ActionEvent and TextBlocksEvent reach onEvent only
        // during that time.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until the base render completes, the placeholder text is drawn on the background color.
        if (pageState == null || !pageState.rendered.get()) {

            if (pageState != null && pageState.pageRect != null) {
                // Only clip the page, not the background.
                canvas.clipRect(pageState.pageRect);
            }

            canvas.drawColor(backgroundColor);

            // Draw the placeholder
            String text = getResources().getString(R.string.pspdf_page_loading);
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int x = canvas.getWidth() / 2 - bounds.width() / 2;
            int y = canvas.getHeight() / 2 - bounds.height() / 2;
            canvas.drawText(text, x, y, textPaint);
        } else {
            // visibleRect is the page bounds mapped through the transform; double tap and
            // pageUpdater read it later.
            pageState.transform.mapRect(visibleRect, pageState.pageBounds);
            canvas.clipRect(visibleRect);

            boolean fullyRenderedTiles = false;
            if (pageState.tileRenderer != null) {
                // The base bitmap is skipped when a ready tile above scale 1.1, with no fade
                // running, covers the whole page rect.
                final TileRenderer renderer = pageState.tileRenderer;
                // The tile covers the whole page, so the page bitmap is not needed.
                fullyRenderedTiles = renderer.scale > 1.1f && renderer.tileReady.get() && renderer.fadeStartTime == -1
                        && renderer.pageX - renderer.tileX <= 0 && renderer.pageY - renderer.tileY <= 0
                        && renderer.pageX - renderer.tileX + renderer.tileBitmap.getWidth() >= renderer.pageRect.width()
                        && renderer.pageY - renderer.tileY + renderer.tileBitmap.getHeight() >= renderer.pageRect.height();
            }
            if (!fullyRenderedTiles) {
                if (fadeStartTime != -1) {
                    // Fraction of the 150ms fade-in that has passed.
                    final float delta = (AnimationUtils.currentAnimationTimeMillis() - fadeStartTime) / 150f;
                    // Example: 75 ms after the start, delta is 0.5, the decelerate curve 1 − (1 −
                    // t)² gives 0.75, and alpha becomes 191.
                    if (delta >= 1f) {
                        fadeStartTime = -1;
                        bitmapPaint.setAlpha(255);
                    } else {
                        canvas.drawColor(backgroundColor); /* Clear everything previously rendered. */
                        // Interpolate the delta and set the alpha.
                        final float ipDelta = interpolator.getInterpolation(delta);
                        bitmapPaint.setAlpha((int)(ipDelta * 255f));
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }

                // First stage, render the background
                canvas.save(Canvas.MATRIX_SAVE_FLAG);

                canvas.concat(pageState.transform);
                // The bitmap's renderRect is stretched onto the page bounds under the transform,
                // so zooming scales the base bitmap.
                canvas.drawBitmap(pageBitmap, pageState.renderRect, pageState.pageBounds, bitmapPaint);

                canvas.restore();
            }

            if (pageState.tileRenderer != null) {
                // Ensure the max sizes are set.
                if (pageState.tileRenderer.maxBitmapHeight == -1) {
                    // Maximum bitmap sizes are read from the first canvas drawn and then kept; −1
                    // means not yet known.
                    pageState.tileRenderer.maxBitmapHeight = canvas.getMaximumBitmapHeight();
                }
                if (pageState.tileRenderer.maxBitmapWidth == -1) {
                    pageState.tileRenderer.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                }

                // Drawn from scale 1.1 up once a tile is ready, clipped to the renderer's visible
                // rect and shifted by pageX − tileX and pageY − tileY.
                final boolean renderTiles = !(pageState.tileRenderer.scale < 1.1f) && pageState.tileRenderer.tileReady.get();

                // Tile rendering is only required when zoomed above 110%
                if (renderTiles) {
                    canvas.save();
                    // Clip if the tile is missing.
                    canvas.clipRect(pageState.tileRenderer.visibleRect);
                    canvas.translate(pageState.tileRenderer.pageX - pageState.tileRenderer.tileX,
                                     pageState.tileRenderer.pageY - pageState.tileRenderer.tileY);
                    if (pageState.tileRenderer.fadeStartTime != -1) {
                        final long dt = AnimationUtils.currentAnimationTimeMillis() - pageState.tileRenderer.fadeStartTime;
                        final long defaultDuration = 160;
                        if (dt > defaultDuration) {
                            pageState.tileRenderer.fadeStartTime = -1;
                            pageState.tileRenderer.tilePaint.setAlpha(255);
                        } else {
                            // Tiles fade in linearly over 160 ms: at 80 ms the alpha is 127.
                            final float delta = dt / 160f;
                            pageState.tileRenderer.tilePaint.setAlpha((int)(delta * 255f));
                            ViewCompat.postInvalidateOnAnimation(pageState.tileRenderer.view);
                        }
                    }

                    canvas.drawBitmap(pageState.tileRenderer.tileBitmap, 0f, 0f, pageState.tileRenderer.tilePaint);
                    canvas.restore();
                }
            }

            // Draw search highlighted text once scrolling is done.
            if (highlight != null && highlightStartTime != -1 && scroller.isFinished()) {
                // Progress of the 300 ms highlight animation; its final frame draws at 1 and ends
                // the animation.
                final float delta = (AnimationUtils.currentAnimationTimeMillis() - highlightStartTime) / 300f;
                if (delta >= 1f) {
                    highlightStartTime = -1;
                    highlight.drawAnimated(getContext(), canvas, 1f);
                } else {
                    highlight.drawAnimated(getContext(), canvas, delta);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            // Annotations, then overlays, then the selection, so the selection is drawn on top.
            if (annotations != null) {
                for (Annotation annotation : annotations) {
                    annotation.draw(getContext(), canvas);
                }
            }
            for (Overlay overlay : overlays) {
                overlay.draw(getContext(), canvas);
            }
            if (selection != null) {
                selection.draw(canvas);
            }
        }
    }

    /**
     * An ActionEvent drops all search overlays and redraws.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(ActionEvent event) {
        // Remove all overlays.
        overlays.clear();

        // Redraw everything.
        refresh();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(TextBlocksEvent searchResultEvent) {
        // Ignored when no page is shown.
        if (getPageNumber() == null || pageState == null) {
            return;
        }

        for (SearchResult searchResult : searchResultEvent.textBlocks) {
            if (searchResult.pageNumber == getPageNumber()) {
                // Animated results become the highlight and scroll into view; the others stay as
                // overlays until the next ActionEvent.
                if (searchResult.animated) {
                    // Highlight the result and scroll to it.
                    highlightStartTime = AnimationUtils.currentAnimationTimeMillis();

                    highlight = searchResult;
                    final int x = (int) pageState.matrixValues[Matrix.MTRANS_X];
                    final int y = (int) pageState.matrixValues[Matrix.MTRANS_Y];

                    // Retrieve the display rects.
                    final List<RectF> displayRects = highlight.displayRects;
                    if (displayRects.size() == 0) {
                        // Nothing to scroll to.
                        continue;
                    }

                    final RectF mainRect = displayRects.get(0);
                    int targetPageX = x;
                    int targetPageY = y;

                    // An axis only scrolls when the scaled page is larger than the view on that
                    // axis.
                    if (getWidth() < getScaledPageWidth()) {
                        // Scroll x.
                        final int tx = (int) (x - mainRect.left + (getWidth() - mainRect.width()) / 2.0f);
                        // Use min and max to restrict negative scrolling.
                        final int minX = Math.min(0, tx);
                        // tx is the translation that centers the first rect, and min/max keep it
                        // within −(scaled width − view width)..0: with view 1080 and scaled page
                        // 2160, tx 200 becomes 0 and tx −1500 becomes −1080.
                        final int maxX = Math.max(-getScaledPageWidth() + getWidth(), minX);
                        targetPageX = maxX;
                    }
                    if (getHeight() < getScaledPageHeight()) {
                        // Scroll y.
                        final int ty = (int) (y - mainRect.top + (getHeight() - mainRect.height()) / 2.0f);
                        // Use min and max to restrict negative scrolling.
                        final int minY = Math.min(0, ty);
                        final int maxY = Math.max(-getScaledPageHeight() + getHeight(), minY);
                        targetPageY = maxY;
                    }

                    // Animates the translation from the current position to the target.
                    scrollAnimator = new PageAnimator(PDFInternalPageView.this, x, y, targetPageX, targetPageY, viewportCallback);
                } else {
                    overlays.add(searchResult);
                }
            }
        }

        // refresh places any new overlays and redraws.
        refresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutReady.open();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // The measured size is the spec size on both axes, whatever the spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A real size change renders the page again; a zero size skips renderPage, which would
        // throw.
        if (w != oldw || h != oldh) {
            if (w != 0 && h != 0) { renderPage(); }
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a page the event counts as handled and nothing else happens.
        boolean handled = true;

        // When unzoomed in FIT_TO_SCREEN with no selection, the parent is allowed to intercept the
        // gesture.
        if (pageState != null) {
            // Keep the parent from intercepting touches.
            getParent().requestDisallowInterceptTouchEvent(
                    /* If currently zoomed, fitting to width or the selection mode is active. */
                    (pageState.matrixValues[Matrix.MSCALE_X] > 1) ||
                    fitMode == PageFitMode.FIT_TO_WIDTH ||
                    selection != null);

            // Let the selection handle touch events.
            if (selection != null && selection.handleTouch(event)) {
                return true;
            }

            // Recorded before the detectors run, and read by computeScroll to hold back the snap
            // during multi-touch.
            pointerCount = event.getPointerCount();
            scaleDetector.onTouchEvent(event);
            handled = gestureDetector.onTouchEvent(event);

            // Reset gestures on ACTION_UP and ACTION_CANCEL
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clears the axis so the next gesture locks a new one; the computeScroll call
                    // below applies the last step and schedules the pageUpdater snap.
                    gestureAxis = 0;
                    // Need to update.
                    if (pointerCount > 1) { pointerCount = 0; }
                    // Trigger a scroll event - this fixes the page.
                    computeScroll();
                    if (annotations != null) {
                        for (Annotation annotation : annotations) {
                            // Annotations left in a pressed state are reset and redrawn.
                            if (annotation.onTouchReset()) { ViewCompat.postInvalidateOnAnimation(this); }
                        }
                    }
                    break;
            }
        }

        return handled;
    }

    @Override
    public boolean performClick() {
        // A weak implementation of performClick since we handle it on our own.
        if (pageListener != null) { pageListener.onClick(null, null, null); }
        return true;
    }

    public void setConfiguration(PSPDFKitConfiguration configuration) {
        // Only stores the values. Colors, inversion and grayscale apply from the next renderPage,
        // while fit mode, scroll mode and direction are read by the touch and scroll code as it
        // runs, and renderPage may change fitMode.
        this.backgroundColor = configuration.getBackgroundColor();
        this.scrollDirection = configuration.getScrollDirection();
        this.scrollMode = configuration.getScrollMode();
        this.fitMode = configuration.getFitMode();
        this.invertColors = configuration.isInvertColors();
        this.toGrayscale = configuration.isToGrayscale();
    }

    public void setListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setTextSelectionListener(TextSelectionListener textSelectionListener) {
        this.textSelectionListener = textSelectionListener;
    }
}
