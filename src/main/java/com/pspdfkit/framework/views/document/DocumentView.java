/*
 * Abstract scrolling container that shows a document as a row or column of page views, placed by
 * subclasses through getPageX and getPageY and moved by a PageScroller. loadDocument clears all
 * children and waits for the next global layout. At that point setDisplayedPageAfterLayout
 * computes the content size, scrolls to the requested page and calls updatePageViews. That method
 * keeps page views only for a window of up to five pages around the current page and pools the
 * rest. computeScroll advances scroller animations through applyScroll and reports page changes to
 * the DocumentListener; in per-page mode it also schedules snapToNearestPage when scrolling stops
 * between two pages. Both touch methods maintain the drag state that GestureHandler reads.
 */
package com.pspdfkit.framework.views.document;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.app.ActivityManagerCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.events.ResetEvent;
import de.greenrobot.event.EventBus;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.page.PDFInternalPageView;
import com.pspdfkit.framework.views.utils.PageScroller;
import com.pspdfkit.framework.views.utils.PageScroller.ScrollUtils;
import com.pspdfkit.framework.views.utils.ScrollGestureDetector;
import com.pspdfkit.framework.views.utils.ViewPool;
import com.pspdfkit.framework.views.utils.ViewPool.ViewFactory;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.PageListener;
import com.pspdfkit.listeners.TextSelectionListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class DocumentView extends ViewGroup implements ViewFactory {
    /**
     * Pointer followed during moves; -1 after up or cancel in onInterceptTouchEvent, which makes
     * later moves be ignored until the next down.
     */
    private int activePointerId;
    protected PSPDFKitConfiguration configuration;
    protected int contentHeight;
    protected int contentWidth;
    protected PSPDFDocument document;
    /**
     * Position of the last ACTION_DOWN; subclasses compare it with lastX or lastY to choose the
     * snap direction.
     */
    protected float downX;
    protected float downY;
    /**
     * Page last treated as current by computeScroll. loadDocument sets it to -1 until the first
     * layout, and while it is -1 scrollToPage stores its target in pendingPage instead of
     * scrolling.
     */
    private int displayedPage;
    protected DocumentListener documentListener;
    private ScrollGestureDetector gestureDetector;
    protected LayoutInflater inflater;
    /**
     * Set once a move exceeds touchSlop and cleared on up or cancel; GestureHandler only flings
     * while it is true, and scrollCheckRunnable waits while it is true.
     */
    boolean isDragging;
    /**
     * Position at touch down; onInterceptTouchEvent advances it only when a move passes the slop.
     */
    protected float lastX;
    protected float lastY;
    /**
     * Two thirds of the system maximum fling velocity; GestureHandler caps scroll-derived
     * velocities at this value.
     */
    protected int maxFlingVelocity;
    /**
     * 1 on low-RAM devices, otherwise 2.
     */
    protected int pageCacheSize;
    protected int pageHeight;
    protected int pageSpacing;
    protected int pageWidth;
    /**
     * Page requested by scrollToPage before the first layout, or -1 if none; the layout listener
     * prefers it over loadDocument's page.
     */
    int pendingPage;
    /**
     * Pool of detached page views reused by updatePageViews; its stack is kept at four views at
     * most.
     */
    protected ViewPool<PDFInternalPageView> recycler;
    /**
     * Checks again every 25 ms while a drag is still going on, and snaps to the nearest page once
     * the drag ends.
     */
    private Runnable scrollCheckRunnable;
    protected PageScroller scroller;
    /**
     * Current page at ACTION_DOWN, compared with the page after scrolling in snapToNearestPage.
     */
    protected int touchDownPage;
    protected int touchSlop;
    private TextSelectionListener textSelectionListener;
    protected int viewHeight;
    protected int viewWidth;
    /**
     * Scratch set that each updatePageViews call refills with the window pages that already have a
     * view.
     */
    private final Set<Integer> visiblePages;
    /**
     * Scratch list of children outside the window; they are collected first and removed afterwards
     * so removal does not shift indexes during the child loop.
     */
    private final List<PDFInternalPageView> viewsToRecycle;

    public DocumentView(Context context) {
        super(context);
        this.visiblePages = new HashSet<>(6);
        this.viewsToRecycle = new LinkedList<>();
        this.pendingPage = -1;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view keeps no saved instance state, either directly or through its parent.
        this.setSaveEnabled(false);
        this.setSaveFromParentEnabled(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = this.getResources().getDisplayMetrics().density;
        this.recycler = new ViewPool<>();
        // Twice the system slop, so a gesture must move further before it counts as a drag.
        this.touchSlop = configuration.getScaledTouchSlop() * 2;
        // 20dp gap between neighbouring pages, in pixels.
        this.pageSpacing = ((int)(20f * density));
        this.maxFlingVelocity = ((int)(((float)configuration.getScaledMaximumFlingVelocity()) / 1.5f));
        this.gestureDetector = new ScrollGestureDetector(this.getContext(), new GestureHandler(this, (byte) 0));
        this.gestureDetector.longPressEnabled = false;
        this.isDragging = false;
        this.scrollCheckRunnable = new Runnable() {
            @Override
            public final void run() {
                if(DocumentView.this.isDragging) {
                    DocumentView.this.postDelayed(this, 25);
                    return;
                }

                DocumentView.this.snapToNearestPage();
            }
        };
        this.pageCacheSize = (ActivityManagerCompat.isLowRamDevice(((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE))) ? 1 : 2);
    }

    /**
     * Posts a ResetEvent on the default EventBus; GestureHandler calls this on every handled
     * scroll and fling.
     */
    static void postResetEvent() {
        EventBus.getDefault().post(new ResetEvent());
    }

    /**
     * Called from computeScroll on every frame so the subclass can advance the scroller and move
     * the view.
     */
    protected abstract void applyScroll();

    /**
     * Left edge of a page in content coordinates; setDisplayedPageAfterLayout also passes the page
     * count to obtain the content width.
     */
    protected abstract int getPageX(int page);

    protected abstract int getPageY(int page);

    public final void scrollToPage(int page, boolean instant) {
        this.scrollToPage(page, false, instant);
    }

    /**
     * Moves along the configured direction so the page start meets the view start, or, with
     * pinRight, so the page end meets the view end. Before the first layout it only records the
     * page in pendingPage. Without a scroller it jumps at once. It also jumps at once (duration 0)
     * when instant is set or the target is more than two pages from the current one; otherwise it
     * animates.
     */
    public final void scrollToPage(int page, boolean pinRight, boolean instant) {
        if(this.displayedPage == -1) {
            this.pendingPage = page;
            return;
        }

        int scrollX;
        int scrollY;
        if(this.configuration.getScrollDirection() == PageScrollDirection.VERTICAL) {
            scrollX = this.getScrollX();
            // With pinRight on a vertical layout, the page bottom is aligned with the view bottom.
            scrollY = (pinRight ? this.getPageY(page) + this.pageHeight - this.viewHeight : this.getPageY(page));
        }
        else {
            scrollX = (pinRight ? this.getPageX(page) + this.pageWidth - this.viewWidth : this.getPageX(page));
            scrollY = this.getScrollY();
        }

        int dx = scrollX - this.getScrollX();
        int dy = scrollY - this.getScrollY();
        // Already at the target: no scroll is started and nothing is invalidated.
        if((dx == 0) && (dy == 0)) {
            return;
        }

        int duration = 0;
        if((this.scroller == null)) {
            this.scrollTo(scrollX, scrollY);
            return;
        }
        else if(Math.abs(this.getCurrentPage() - page) > 2 || (instant)) {
            duration = 0;
        }
        else {
            // The duration scales with distance at 600 ms per view width, so a 540px move in a
            // 1080px-wide view takes 300 ms.
            duration = ((int)(((float)Math.max(Math.abs(dx), Math.abs(dy))) / ((float)this.getWidth()) * 600f));
        }

        this.scroller.startScroll(this.getScrollX(), this.getScrollY(), dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Replaces the document and drops all page views and pooled views. With a null document it
     * stops there. Otherwise a one-shot layout listener removes itself and positions at
     * pendingPage, if scrollToPage was called in the meantime, or else at pageNumber.
     */
    public final void loadDocument(PSPDFDocument document, final int pageNumber) {
        this.document = document;
        this.removeAllViewsInLayout();
        this.recycler.views.clear();
        if(document == null) {
            return;
        }

        Log.d("PSPDFKit.DocumentView", "Set document at page " + pageNumber);
        ViewTreeObserver observer = this.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ViewUtils.removeGlobalLayoutListener(DocumentView.this.getViewTreeObserver(), this);
                DocumentView.this.setDisplayedPageAfterLayout((DocumentView.this.pendingPage != -1 ? DocumentView.this.pendingPage : pageNumber));
                DocumentView.this.pendingPage = -1;
            }
        });
        // Set after the listener is registered and before requestLayout, so scrollToPage calls
        // made before that layout are stored as pendingPage.
        this.displayedPage = -1;
        this.requestLayout();
    }

    /**
     * Ensures views exist for pages currentPage-2 to currentPage+2. For documents of five or more
     * pages this window is shifted to stay inside the document; smaller documents get a view for
     * every page. Example with 10 pages: current 0 gives -2..2, shifted to 0..4; current 9 gives
     * 7..11, shifted to 5..9.
     */
    protected final void updatePageViews() {
        if(this.document == null) {
            return;
        }

        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        int currentPage = this.getCurrentPage();
        int maxPage = this.document.getPageCount() - 1;
        int pageIndex = currentPage - 2;
        int lastPage = currentPage + 2;
        if(this.document.getPageCount() >= 5) {
            if(pageIndex < 0) {
                lastPage -= pageIndex;
                pageIndex = 0;
            }

            if(lastPage > maxPage) {
                pageIndex -= lastPage - maxPage;
                lastPage = maxPage;
            }
        }
        else {
            lastPage = maxPage;
            pageIndex = 0;
        }

        this.visiblePages.clear();
        this.viewsToRecycle.clear();
        int childCount = this.getChildCount();
        int i = 0;
        while(i < childCount) {
            PDFInternalPageView view = (PDFInternalPageView)this.getChildAt(i);
            Integer page = view.getPageNumber();
            // Children with no page number, or with a page outside the window, go to the pool.
            if(page == null || page.intValue() < pageIndex || page.intValue() > lastPage) {
                this.viewsToRecycle.add(view);
            }
            else {
                this.visiblePages.add(page);
                // A window page whose bounds lie entirely outside the scrolled viewport counts as
                // off screen.
                if((view.getRight() < scrollX || view.getLeft() > this.getWidth() + scrollX || (view.getBottom() < scrollY) || view.getTop() > this.getHeight() + scrollY)) {
                    // Zoomed pages that left the screen are reset.
                    if(view.pageState != null && (view.pageState.matrixValues[0] > 1)) {
                        view.pageState.resetMatrixIfNeeded();
                        view.refresh();
                    }
                }
            }

            ++i;
        }

        Iterator<PDFInternalPageView> iterator = this.viewsToRecycle.iterator();
        while(iterator.hasNext()) {
            PDFInternalPageView view = iterator.next();
            this.removeViewInLayout(view);
            // The document and listener are detached before pooling so a reused view carries
            // nothing from its old page.
            view.setDocument(null, 0);
            view.setListener(null);
            view.reset();
            // The pool keeps at most four views.
            while(this.recycler.views.size() > 3) {
                this.recycler.views.pop();
            }

            this.recycler.views.push(view);
        }

        while(pageIndex <= lastPage) {
            // Pages that already have a view are skipped, so only missing pages get one.
            if((this.visiblePages.contains(pageIndex)) || this.document == null) {
                ++pageIndex;
            }
            else {
                // A pooled view is reused before a new one is inflated through createView.
                PDFInternalPageView pageView = (PDFInternalPageView)(!this.recycler.views.isEmpty() ? this.recycler.views.pop() : this.createView());
                // Captured so the click listener reports the page this view was bound to.
                final int page = pageIndex;
                PageListener pageListener = new PageListener() {
                    @Override
                    public final boolean onClick(MotionEvent event, PointF clickPoint, Annotation annotationAtClickPos) {
                        // Without a DocumentListener a click counts as handled; otherwise the
                        // listener's result is returned.
                        return DocumentView.this.documentListener == null || DocumentView.this.documentListener.onPageClick(DocumentView.this.document, page, event, clickPoint, annotationAtClickPos);
                    }
                };

                pageView.setListener(pageListener);
                // The view is laid out at its slot with the shared page size before it is bound
                // and attached.
                pageView.layout(this.getPageX(pageIndex), this.getPageY(pageIndex), this.getPageX(pageIndex) + this.pageWidth, this.getPageY(pageIndex) + this.pageHeight);
                pageView.setDocument(this.document, pageIndex);
                pageView.setTextSelectionListener(this.textSelectionListener);
                // addViewInLayout attaches the view without requesting a new layout, because this
                // runs during layout and scroll frames.
                this.addViewInLayout(pageView, this.getChildCount(), pageView.getLayoutParams(), false);
                ++pageIndex;
            }
        }
    }

    protected abstract void snapToNearestPage();

    @Override
    public void computeScroll() {
        // Runs on every frame. In PER_PAGE mode any pending snap check is cancelled each frame and
        // posted again only once the scroller has finished with the viewport spanning two page
        // slots.
        boolean crossesPageBoundary = false;
        super.computeScroll();
        if((this.document == null) || (this.scroller == null)) {
            return;
        }
        else {
            this.applyScroll();
            if(this.configuration.getScrollMode() == PageScrollMode.PER_PAGE) {
                this.removeCallbacks(this.scrollCheckRunnable);
                if(this.scroller.isFinished()) {
                    if(this.configuration.getScrollDirection() == PageScrollDirection.VERTICAL) {
                        // Compares the slot of the viewport start with the slot of its end.
                        // Example: pageHeight 1000, spacing 20, viewHeight 1000, scrollY 500 gives
                        // 500/1020 = 0 and 1500/1020 = 1, so a snap is scheduled.
                        crossesPageBoundary = this.getScrollY() / (this.pageHeight + this.pageSpacing) != (this.getScrollY() + this.viewHeight) / (this.pageHeight + this.pageSpacing);
                    }
                    else if(this.getScrollX() / (this.pageWidth + this.pageSpacing) != (this.getScrollX() + this.viewWidth) / (this.pageWidth + this.pageSpacing)) {
                        crossesPageBoundary = true;
                    }

                    if(crossesPageBoundary) {
                        this.postDelayed(this.scrollCheckRunnable, 25);
                    }
                }
            }

            final int currentPage = this.getCurrentPage();
            // The listener is only notified when the page under the viewport actually changes.
            if(currentPage == this.displayedPage) {
                return;
            }

            // Posted, so the listener runs after computeScroll has returned. currentPage is
            // captured so the callback reports the page at the time of the change. The displayed
            // page is kept with or without a listener.
            if(this.documentListener != null) {
                this.post(new Runnable() {
                    @Override
                    public final void run() {
                        DocumentView.this.documentListener.onPageChanged(DocumentView.this.document, currentPage);
                    }
                });
            }
            this.displayedPage = currentPage;
        }
    }

    @Override
    public final Object createView() {
        // Factory for the pool: it inflates a page view with no parent, applies the configuration,
        // forces left-to-right layout and makes it fill the parent.
        PDFInternalPageView view = (PDFInternalPageView)this.inflater.inflate(R.layout.pspdf__page_view, null, false);
        view.setConfiguration(this.configuration);
        ViewUtils.setLtrLayoutDirection(view);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public abstract int getCurrentPage();

    public PSPDFDocument getDocument() {
        return this.document;
    }

    protected abstract int getMaximumScrollX();

    protected abstract int getMaximumScrollY();

    /**
     * Returns the first non-empty selection found among the children in child order, or "" if none
     * has one.
     */
    public String getSelectedText() {
        String text;
        int i = 0;
        while(i < this.getChildCount()) {
            text = ((PDFInternalPageView)this.getChildAt(i)).getSelectedText();
            if(!text.isEmpty()) {
                return text;
            }

            ++i;
        }

        return "";
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean startedDragging = false;
        if((this.document == null) || event.getPointerCount() > 1) {
            return false;
        }

        this.gestureDetector.onTouchEvent(event);
        switch(MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // Touches within 30dp of the top or bottom edge are not handled.
                if((event.getY(0) > ((float)this.getHeight()) - this.getResources().getDisplayMetrics().density * 30f) || (event.getY(0) < this.getResources().getDisplayMetrics().density * 30f)) {
                    return false;
                }

                if((this.scroller != null) && !this.scroller.isFinished()) {
                    // A running scroll is marked finished on both axes, so a touch stops the
                    // motion.
                    ScrollUtils.setFinished(this.scroller.scrollerX, ScrollUtils.setFinished(this.scroller.scrollerY, true));
                }

                this.downX = event.getX();
                this.downY = event.getY();
                this.touchDownPage = this.getCurrentPage();
                this.lastX = event.getX();
                this.lastY = event.getY();
                this.activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.isDragging = false;
                this.activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(this.activePointerId == -1) {
                    break;
                }

                int pointerIndex = event.findPointerIndex(this.activePointerId);
                if(pointerIndex == -1) {
                    break;
                }

                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                // Distance from the last recorded position, truncated to whole pixels, is checked
                // on each axis separately.
                if(((((float)(((int)Math.abs(x - this.lastX))))) > ((float)this.touchSlop)) || ((((float)(((int)Math.abs(y - this.lastY))))) > ((float)this.touchSlop))) {
                    startedDragging = true;
                }

                if(!startedDragging) {
                    break;
                }

                this.lastX = x;
                this.lastY = y;
                this.isDragging = true;
                break;
            }
        }

        return this.isDragging;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.viewWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        this.viewHeight = this.getMeasuredHeight() - this.getPaddingBottom() - this.getPaddingTop();
        if(this.configuration.getScrollDirection() == PageScrollDirection.VERTICAL && (this.configuration.getScrollMode() == PageScrollMode.CONTINUOUS) && (this.configuration.getFitMode() == PageFitMode.FIT_TO_WIDTH) && this.document != null) {
            this.pageWidth = this.viewWidth;
            this.pageHeight = ((int)Math.max(((float)this.pageWidth) * this.document.getInternal().getPageAspectRatio(), ((float)this.viewHeight)));
        }
        else {
            this.pageWidth = this.viewWidth;
            this.pageHeight = this.viewHeight;
        }

        if(this.displayedPage >= 0) {
            this.setDisplayedPageAfterLayout(this.displayedPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int childHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
        // 1073741824 is MeasureSpec.EXACTLY, so every child is given exactly the padded size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, 1073741824);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, 1073741824);
        int i = 0;
        int childCount = this.getChildCount();
        while(i < childCount) {
            View child = this.getChildAt(i);
            // 8 is View.GONE; gone children are not measured.
            if(child.getVisibility() != 8) {
                child.measure(childWidthSpec, childHeightSpec);
            }

            ++i;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        switch(MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // Touches within 30dp of the top or bottom edge are not handled.
                if((event.getY(0) > ((float)this.getHeight()) - this.getResources().getDisplayMetrics().density * 30f) || (event.getY(0) < this.getResources().getDisplayMetrics().density * 30f)) {
                    return false;
                }

                if((this.scroller != null) && !this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }

                this.lastX = event.getX(0);
                this.lastY = event.getY(0);
                this.downX = event.getX();
                this.downY = event.getY();
                this.touchDownPage = this.getCurrentPage();
                this.activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(this.activePointerId == -1) {
                    break;
                }

                int pointerIndex = event.findPointerIndex(this.activePointerId);
                if(pointerIndex < 0) {
                    break;
                }

                int deltaX = (int)Math.abs(event.getX(pointerIndex) - this.lastX);
                int deltaY = (int)Math.abs(event.getY(pointerIndex) - this.lastY);
                if(deltaX <= this.touchSlop && deltaY <= this.touchSlop) {
                    break;
                }

                this.isDragging = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.isDragging = false;
                break;
            }
        }

        return true;
    }

    public void setDisplayedPage(int page) {
        this.scrollToPage(page, false, false);
    }

    /**
     * Cancels any pending snap, derives the content size from the position of the slot one past
     * the last page, scrolls to the page with the cross axis centred on half its scroll range, and
     * then rebuilds the page views. Example: horizontal layout with pageWidth 1000, spacing 20 and
     * 3 pages gives contentWidth 3060.
     */
    protected void setDisplayedPageAfterLayout(int nextPageNumber) {
        this.removeCallbacks(this.scrollCheckRunnable);
        if(this.document != null) {
            this.contentWidth = this.getPageX(this.document.getPageCount());
            this.contentHeight = this.getPageY(this.document.getPageCount());
        }

        if(this.configuration.getScrollDirection() == PageScrollDirection.VERTICAL) {
            this.scrollTo(this.getMaximumScrollX() / 2, this.getPageY(nextPageNumber));
        }
        else {
            this.scrollTo(this.getPageX(nextPageNumber), this.getMaximumScrollY() / 2);
        }

        this.updatePageViews();
        this.postInvalidate();
    }

    public void setDocument(PSPDFDocument document) {
        this.loadDocument(document, 0);
    }

    public void setDocumentListener(DocumentListener listener) {
        this.documentListener = listener;
    }

    /**
     * The listener is applied to the current children here; views added later receive it in
     * updatePageViews.
     */
    public void setTextSelectionListener(TextSelectionListener listener) {
        this.textSelectionListener = listener;
        int i = 0;
        while(i < this.getChildCount()) {
            ((PDFInternalPageView)this.getChildAt(i)).setTextSelectionListener(listener);
            ++i;
        }
    }
}
