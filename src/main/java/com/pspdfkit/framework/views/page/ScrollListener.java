/*
 * Turns PageAnimator callbacks into changes of the page transform: onTranslate moves to absolute
 * translations, and onZoom scales about a focal point to an absolute scale. Each step calls
 * refresh, so the cached matrix values are current for the next step. When an animation completes,
 * the same snap logic as pageUpdater runs and may start a follow-up animation. A missing page
 * drops the animator.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.framework.views.utils.PageAnimationListener;
import com.pspdfkit.framework.views.utils.PageAnimator;

/* package */  final class ScrollListener implements PageAnimationListener {
    final PDFInternalPageView view;
    /*package*/  ScrollListener(PDFInternalPageView v) { view = v; }

    @Override
    public final void onTranslate(final int targetX, final int targetY) {
        if (view.pageState == null) {
            view.scrollAnimator = null;
            return;
        }

        // Targets are absolute, so the difference from the current translation is posted: at 40
        // with target 100, the transform moves by 60.
        view.pageState.transform.postTranslate(
                targetX - view.pageState.matrixValues[Matrix.MTRANS_X],
                targetY - view.pageState.matrixValues[Matrix.MTRANS_Y]);
        view.refresh();
    }

    @Override
    public final void onZoom(final int focalX, final int focalY, final float scale) {
        if (view.pageState == null) {
            view.scrollAnimator = null;
            return;
        }

        // The scale to set the matrix to.
        final float scaleDelta = scale / view.pageState.matrixValues[Matrix.MSCALE_X];

        // Post modify the matrix to zoom into the image.
        view.pageState.transform.postTranslate(-focalX, -focalY);
        // The target scale is absolute too: going from 1.5 to 2 posts 2 / 1.5 ≈ 1.333 about the
        // focal point.
        view.pageState.transform.postScale(scaleDelta, scaleDelta);
        view.pageState.transform.postTranslate(focalX, focalY);

        // Refresh.
        view.refresh();
    }

    @Override
    public final void onAnimationFinished(boolean completed) {
        // Ready is set before the check below, so a finished animation is not blocked by its own
        // animating state.
        view.touchState = PDFInternalPageView.STATE_READY;
        // Reset and stop any animation.
        view.scrollAnimator = null;

        // And check if we should update the page.
        if (completed) {
            // Only completed animations get a snap, and the view is marked animating while the
            // target is chosen.
            if (view.pageState == null || view.touchState == PDFInternalPageView.STATE_ANIMATING) {
                return;
            }
            view.touchState = PDFInternalPageView.STATE_ANIMATING;

            if (view.pageState.pageRect == null) { view.touchState = PDFInternalPageView.STATE_READY; return; }
            final int scrollX = (int)view.pageState.matrixValues[Matrix.MTRANS_X];
            final int scrollY = (int)view.pageState.matrixValues[Matrix.MTRANS_Y];

            // Below scale 1 the page zooms back to 1 with focal points from computeCenteredOffset;
            // returning leaves the state animating until that zoom finishes and comes back here.
            if (view.pageState.matrixValues[Matrix.MSCALE_X] < 1) {
                // Zoomed out below page size: zoom back to 100%.
                final int left = (int)(view.pageState.matrixValues[Matrix.MSCALE_X] * (view.getWidth() - view.pageState.pageRect.width()) / 2.0f);
                final int top = view.fitMode == PageFitMode.FIT_TO_WIDTH ?
                        0 : (int)(view.pageState.matrixValues[Matrix.MSCALE_X] * (view.getHeight() - view.pageState.pageRect.height()) / 2.0f);

                final int targetScrollX = PDFInternalPageView.computeCenteredOffset(view.getWidth(),
                        (int)view.visibleRect.left - left, left + (int)view.visibleRect.right);
                final int targetScrollY = PDFInternalPageView.computeCenteredOffset(view.getHeight(),
                        (int)view.visibleRect.top - top, top + (int)view.visibleRect.bottom);

                view.scrollAnimator = new PageAnimator(view,
                        targetScrollX, targetScrollY, view.pageState.matrixValues[Matrix.MSCALE_X], 1.0f, view.viewportCallback);
                return;
            } else if (Math.abs(view.pageState.matrixValues[Matrix.MSCALE_X] - 1.0f) < 0.00001) {
                int targetScrollX = scrollX;
                int targetScrollY = scrollY;
                if (view.fitMode == PageFitMode.FIT_TO_SCREEN) {
                    targetScrollX = view.pageState.pageRect.left;
                    targetScrollY = view.pageState.pageRect.top;
                }
                if (view.fitMode == PageFitMode.FIT_TO_WIDTH) { targetScrollX = view.pageState.pageRect.left; }

                if (view.scrollAnimator != null) { view.scrollAnimator.cancelled = true; }

                if (scrollX != targetScrollX || scrollY != targetScrollY) {
                    view.scrollAnimator = new PageAnimator(view,
                            scrollX, scrollY, targetScrollX, targetScrollY, view.viewportCallback);
                }
            } else {
                // Above 100%, an axis on which the scaled page is smaller than the view is
                // centered, and the others keep their offset.
                final int height = view.getScaledPageHeight();
                final int width = view.getScaledPageWidth();
                final int targetScrollY = height < view.getHeight() ? (view.getHeight() - height) / 2 : scrollY;
                final int targetScrollX = width < view.getWidth() ? (view.getWidth() - width) / 2 : scrollX;
                if (view.scrollAnimator != null) { view.scrollAnimator.cancelled = true; }

                // If we're already at those coordinates, there is no reason to reset it.
                if (scrollX != targetScrollX || scrollY != targetScrollY) {
                    view.scrollAnimator = new PageAnimator(view,
                            scrollX, scrollY, targetScrollX, targetScrollY, view.viewportCallback);
                }
            }
            view.touchState = PDFInternalPageView.STATE_READY;
        }
    }
}
