/*
 * Lays out pages in a single column: page n sits at x 0 and y n times (pageHeight + pageSpacing),
 * and that same stride drives the current-page lookup, snapping and the per-page scroller limit.
 * onLayout rebuilds the PageScroller and places each child page view. applyScroll then steps that
 * scroller and clamps its offset to the scroll range.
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

/**
 * View implementing vertical scrolling of pages.
 */
@SuppressLint("ViewConstructor")
public final class VerticalDocumentView extends DocumentView {

	public VerticalDocumentView(Context context, PSPDFKitConfiguration configuration) {
		super(context);
		this.configuration = configuration;
	}

	@Override
	protected int getPageX(int pageNumber) {
		return 0;
	}


	@Override
	protected int getPageY(int pageNumber) {
		// Example: pageHeight 1000 and pageSpacing 20 put page 2 at y 2040.
		return pageNumber * (pageHeight + pageSpacing);
	}


	@Override
	public int getCurrentPage() {
		// The middle of the visible area is used as the anchor.
		int scroll = getScrollY() + (viewHeight / 2);
		// Example: scrollY 1700 and viewHeight 800 give an anchor of 2100, and 2100 / 1020 is page
		// 2.
		return scroll / (pageHeight + pageSpacing);
	}


	@Override
	protected int getMaximumScrollX() {
		// This is negative when the page is narrower than the view, and applyScroll's max(0, …)
		// then pins x at 0.
		return pageWidth - viewWidth;
	}


	@Override
	protected int getMaximumScrollY() {
		// Leave out the spacing after the last page.
		return contentHeight - viewHeight - pageSpacing;
	}


	@Override
	protected void applyScroll() {
		if (scroller != null && scroller.computeScrollOffset()) {
			final int currX = ScrollUtils.roundToInt(scroller.currX);
			final int currY = ScrollUtils.roundToInt(scroller.currY);
			final int x = Math.max(0, Math.min(currX, getMaximumScrollX()));
			// Clamping keeps the scroller from moving past the first or last page.
			final int y = Math.max(0, Math.min(currY, getMaximumScrollY()));
			scrollTo(x, y);
			updatePageViews();
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}


	@Override
	protected void snapToNearestPage() {
		if (document == null) return;

		// A move of exactly one page up is passed true as scrollToPage's second argument; any
		// other page change is passed false.
		if (getCurrentPage() == (touchDownPage - 1)) {
			// Scroll up.
			scrollToPage(getCurrentPage(), true, false);
		} else if (getCurrentPage() != touchDownPage) {
			// Snap to new page.
			scrollToPage(getCurrentPage(), false, false);
		} else {
			if (Math.abs(downY - lastY) < touchSlop) {
				// Not quite a swipe, back to current page.
				scrollToPage(touchDownPage, false, false);
			} else if (downY > lastY) {
				// Scroll down.
				scrollToPage(Math.min(touchDownPage + 1, document.getPageCount()), false, false);
			} else {
				// Scroll up.
				scrollToPage(Math.max(0, touchDownPage - 1), true, false);
			}
		}
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Recreate scroller for the new viewing area.
		final int maxScroll = configuration.getScrollMode() == PageScrollMode.PER_PAGE ? pageHeight + pageSpacing : -1;
		scroller = new PageScroller(getContext(), maxScroll, viewHeight);

		// Each child is a PDFInternalPageView placed at its page's slot in the column.
		for (int i = 0, end = getChildCount(); i < end; i++) {
			PDFInternalPageView view = (PDFInternalPageView) getChildAt(i);
			int x = getPageX(view.getPageNumber());
			int y = getPageY(view.getPageNumber());
			view.layout(x, y, x + pageWidth, y + pageHeight);
		}
	}
}
