/*
 * Places pages left to right, one page width plus spacing apart, all with top 0. Each layout
 * builds a fresh PageScroller, which gets a step of one page plus spacing in per-page mode and -1
 * otherwise. applyScroll keeps the scroll inside the content, and snapToNearestPage picks the
 * target from the page at touch down, the current page and the drag direction.
 */
package com.pspdfkit.framework.views.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;

import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.framework.views.page.PDFInternalPageView;
import com.pspdfkit.framework.views.utils.PageScroller;
import com.pspdfkit.framework.views.utils.PageScroller.ScrollUtils;

@SuppressLint(value = {"ViewConstructor"})
public final class HorizontalDocumentView extends DocumentView {
    public HorizontalDocumentView(Context context, PSPDFKitConfiguration configuration) {
        super(context);
        super.configuration = configuration;
    }

    @Override
    protected final int getPageX(int pageNumber) {
        // Example: pageWidth 1000 and spacing 20 put page 3 at x 3060.
        return (this.pageWidth + this.pageSpacing) * pageNumber;
    }

    @Override
    protected final int getPageY(int pageNumber) {
        return 0;
    }

    @Override
    protected final void applyScroll() {
        if((this.scroller == null) || (!this.scroller.computeScrollOffset())) {
            return;
        }

        // Scroller positions are clamped to 0..maximum on each axis before scrolling, then page
        // views are refreshed so newly reached pages get views.
        int scrollY = Math.max(0, Math.min(ScrollUtils.getCurrentPosition(this.scroller.scrollerY), this.getMaximumScrollY()));
        this.scrollTo(Math.max(0, Math.min(ScrollUtils.getCurrentPosition(this.scroller.scrollerX), this.getMaximumScrollX())), scrollY);
        this.updatePageViews();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected final void snapToNearestPage() {
        if(super.document == null) {
            return;
        }

        // Landing one page before the touch-down page pins that page's right edge. Landing on any
        // other page snaps to its start. On the same page, a drag shorter than touchSlop returns
        // to it, a leftward drag (downX greater than lastX) goes to the next page, and a rightward
        // drag goes to the previous page with its right edge pinned.
        if(this.getCurrentPage() == this.touchDownPage - 1) {
            this.scrollToPage(this.getCurrentPage(), true, false);
        }
        else if(this.getCurrentPage() != this.touchDownPage) {
            this.scrollToPage(this.getCurrentPage(), false, false);
        }
        else if(Math.abs(super.downX - super.lastX) < (((float)super.touchSlop))) {
            this.scrollToPage(super.touchDownPage, false, false);
        }
        else if(super.downX > super.lastX) {
            this.scrollToPage(Math.min(super.touchDownPage + 1, super.document.getPageCount()), false, false);
        }
        else {
            this.scrollToPage(Math.max(0, super.touchDownPage - 1), true, false);
        }
    }

    @Override
    public final int getCurrentPage() {
        // The page whose slot contains the horizontal centre of the view. Example: scrollX 1500,
        // viewWidth 1000, slot 1020 gives (1500 + 500) / 1020 = 1.
        return (this.getScrollX() + this.viewWidth / 2) / (this.pageWidth + this.pageSpacing);
    }

    @Override
    protected final int getMaximumScrollX() {
        // contentWidth includes spacing after the last page, so that spacing is subtracted here as
        // well.
        return this.contentWidth - this.viewWidth - this.pageSpacing;
    }

    @Override
    protected final int getMaximumScrollY() {
        // The vertical range is 0 when pages are exactly as tall as the view.
        return this.pageHeight - this.viewHeight;
    }

    @Override
    @SuppressLint(value = {"DrawAllocation"})
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt on every layout because the page width, and with it the snap step, may have
        // changed.
        this.scroller = new PageScroller(this.getContext(), (this.configuration.getScrollMode() == PageScrollMode.PER_PAGE ? this.pageWidth + this.pageSpacing : -1), this.viewWidth);
        int childCount = this.getChildCount();
        // The top parameter serves as the loop counter, and each existing child is moved to its
        // page slot at the new page size.
        for(top = 0; top < childCount; ++top) {
            PDFInternalPageView pageView = (PDFInternalPageView)this.getChildAt(top);
            pageView.layout(this.getPageX(pageView.getPageNumber().intValue()), 0, this.getPageX(pageView.getPageNumber().intValue()) + this.pageWidth, this.pageHeight);
        }
    }
}
