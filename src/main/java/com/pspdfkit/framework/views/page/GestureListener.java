package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.framework.events.PageChangeEvent;
import de.greenrobot.event.EventBus;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.utils.PageAnimator;

/* package */  final class GestureListener implements
    GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    final PDFInternalPageView view;
    /*package*/ GestureListener(PDFInternalPageView view) { this.view = view; }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if (view.pageState == null || view.pageState.pageRect == null) { return false; }

        final float oldScale = view.pageState.matrixValues[Matrix.MSCALE_X];
        // This is the view of the page
        final int left = (int)((view.getWidth() - view.pageState.pageRect.width()) * oldScale / 2.0f);
        final int top = (int)((view.getHeight() - view.pageState.pageRect.height()) * oldScale / 2.0f);

        // Above 105% a double tap zooms back out to 100%. In fit-to-width this centres on the tap
        // point; otherwise it centres the visible page.
        if (oldScale > 1.05f) {
            // Zoomed in: zoom back out.
            if (view.fitMode == PageFitMode.FIT_TO_WIDTH) {
                view.scrollAnimator = new PageAnimator(view,
                        (int) event.getX(),
                        (int) event.getY(),
                        oldScale, 1.0f, view.viewportCallback);
            } else {
                final int targetScrollX = PDFInternalPageView.computeCenteredOffset(view.getWidth(),
                        (int) view.visibleRect.left - left, left + (int) view.visibleRect.right);
                final int targetScrollY = PDFInternalPageView.computeCenteredOffset(view.getHeight(),
                        (int) view.visibleRect.top - top, top + (int) view.visibleRect.bottom);

                view.scrollAnimator = new PageAnimator(view,
                        targetScrollX,
                        targetScrollY,
                        oldScale, 1.0f, view.viewportCallback);
            }
        } else {
            // Make sure in continuous mode the page change event gets fired.
            if (view.scrollMode == PageScrollMode.CONTINUOUS && view.getPageNumber() != null) {
                EventBus.getDefault().post(new PageChangeEvent(view.getPageNumber().intValue(), false));
            }

            // Try to animate to the words.
            if (view.textRects != null) {
                RectF textRect = new RectF();
                for (RectF rect : view.textRects) {
                    ViewUtils.mapRectThroughMatrices(view.pageState.pageToViewMatrix, view.pageState.transform, rect, textRect);
                    // Expand the target rect so there is more blank space on the display.
                    final int padding = -ViewUtils.dpToPx(view.getContext(), 4);
                    textRect.inset(padding, padding);

                    // If we we are touching this rect, adjust to it.
                    if (textRect.contains(event.getX(), event.getY())) {
                        // Calculate the target scale.
                        final float targetScale = Math.min(view.getWidth() / textRect.width(), 15.0f);

                        final int targetScrollX = PDFInternalPageView.computeCenteredOffset(view.getWidth(),
                                (int) textRect.left, (int) textRect.right);

                        view.scrollAnimator = new PageAnimator(
                                view, targetScrollX, (int) event.getY(),
                                oldScale, oldScale * targetScale, view.viewportCallback);
                        return true;
                    }
                }
            }
            // Zoom in by 1.5 around the tap, kept away from the page edges.
            final float newScale = Math.min(1.5f + oldScale, 15.0f);

            final int targetX = PDFInternalPageView.clampToPage((int) event.getX(), view.getWidth(), left);
            final int targetY = PDFInternalPageView.clampToPage((int) event.getY(), view.getHeight(), top);

            view.scrollAnimator = new PageAnimator(view,
                    targetX,
                    targetY,
                    oldScale, newScale, view.viewportCallback);
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        view.touchState = PDFInternalPageView.STATE_TOUCH;
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        if (view.pageState == null || view.touchState == PDFInternalPageView.STATE_ANIMATING) {
            return false;
        }

        // Limit to axis; simplified version of onScroll.
        if (view.gestureAxis == 0) {
            // Let the gesture decide where the user is going.
            if (Math.abs(velX) > Math.abs(velY) * 5) {
                view.gestureAxis = PDFInternalPageView.TOUCH_X_AXIS;
            } else if (Math.abs(velY) > Math.abs(velX) * 5){
                view.gestureAxis = PDFInternalPageView.TOUCH_Y_AXIS;
            } else {
                // Go free.
                view.gestureAxis = PDFInternalPageView.TOUCH_FREE;
            }
        }

        // Flings are handled only when zoomed or fitting to width. At 100% fit-to-screen the
        // gesture is left to the parent.
        if (view.pageState.matrixValues[Matrix.MSCALE_X] > 1 || view.fitMode == PageFitMode.FIT_TO_WIDTH) {
            // Stop any running scroll.
            view.scroller.forceFinished(true);

            // The scroller begins with the current position.
            final int startX = -(int) view.pageState.matrixValues[Matrix.MTRANS_X];
            final int startY = -(int) view.pageState.matrixValues[Matrix.MTRANS_Y];
            final int minX;
            final int maxX;
            final int minY;
            final int maxY;

            // When the page is smaller than the view, the range runs from the negative free space
            // to 0, so the page stays inside the view.
            if (view.getScaledPageWidth() < view.getWidth()) {
                maxX = 0;
                minX = -(view.getWidth() - view.getScaledPageWidth());
            } else {
                minX = 0;
                maxX = view.getScaledPageWidth() - view.getWidth();
            }

            if (view.getScaledPageHeight() < view.getHeight()) {
                maxY = 0;
                minY = -(view.getHeight() - view.getScaledPageHeight());
            } else {
                minY = 0;
                maxY = view.getScaledPageHeight() - view.getHeight();
            }

            // Start the scroller.
            view.scroller.fling(startX, startY,
                    -(view.gestureAxis == PDFInternalPageView.TOUCH_Y_AXIS ? 0 : (int) velX),  /* Limit to axis; simplified version of onScroll */
                    -(view.gestureAxis == PDFInternalPageView.TOUCH_X_AXIS ? 0 : (int) velY),
                    minX, maxX, minY, maxY);

            // Redraw because the scroll offset has changed
            ViewCompat.postInvalidateOnAnimation(view);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        Log.d("PSPDFKit.PDFPageView", "Long press!");

        // We only can select text within a page.
        if (view.pageState != null && view.selection == null) {
            view.selection = new TextSelectionOverlay(view.textSelectionListener);
            view.selection.enterSelection(view, (int)event.getX(), (int)event.getY());
            view.refresh();

            EventBus.getDefault().post(new PageChangeEvent(view.pageState.pageIndex, false));
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (view.pageState == null || view.touchState == PDFInternalPageView.STATE_ANIMATING) {
            return false;
        }

        float scaleFactor = detector.getScaleFactor();
        // If the page is currently scaling below page size, make the scaling change more smooth.
        if (view.pageState.matrixValues[Matrix.MSCALE_X] < 1){
            scaleFactor = (scaleFactor + 1) / 2;
        }

        // Keeps the resulting scale within [0.5, 15]. For example, scale 0.6 with factor 0.8 would
        // give 0.48, so the factor becomes 0.5 / 0.6 = 0.833.
        if (view.pageState.matrixValues[Matrix.MSCALE_X] * detector.getScaleFactor() < 0.5f) {
            // Constrain the scale factor to 0.5f for the minimum.
            scaleFactor = 0.5f / view.pageState.matrixValues[Matrix.MSCALE_X];
        } else if (view.pageState.matrixValues[Matrix.MSCALE_X] * detector.getScaleFactor() > 15f) {
            // Constrain the scale factor to 15f for the maximum.
            scaleFactor = 15 / view.pageState.matrixValues[Matrix.MSCALE_X];
        }

        // Fix floating point divisions
        if (Math.abs(0.5f - scaleFactor) < 0.0001) { scaleFactor = 0.5f; }
        if (Math.abs(15f - scaleFactor) < 0.0001) { scaleFactor = 15f; }

        // Fix our scaling / matrix against the detectors focus point.
        float focalX = detector.getFocusX();
        float focalY = detector.getFocusY();

        // Translate, scale, translate back, so the point under the fingers stays in place.
        view.pageState.transform.postTranslate(-focalX, -focalY);
        view.pageState.transform.postScale(scaleFactor, scaleFactor);
        view.pageState.transform.postTranslate(focalX, focalY);

        view.refresh();
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return view.touchState != PDFInternalPageView.STATE_ANIMATING;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Any pending snap-back is replaced, so only one runs, 50 ms after the pinch ends.
        view.removeCallbacks(view.pageUpdater);
        view.postDelayed(view.pageUpdater, 50);

        // Make sure in continuous mode the page change event gets fired.
        if (view.scrollMode == PageScrollMode.CONTINUOUS && view.getPageNumber() != null) {
            EventBus.getDefault().post(new PageChangeEvent(view.getPageNumber().intValue(), false));
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.pageState == null || view.touchState == PDFInternalPageView.STATE_ANIMATING) {
            return false;
        }

        // Make sure the user stays on one axis by having the first direction be kept.
        if (view.gestureAxis == 0) {
            // Let the gesture decide where the user is going.
            if (Math.abs(distanceX) > Math.abs(distanceY) * 5) {
                view.gestureAxis = PDFInternalPageView.TOUCH_X_AXIS;
            } else if (Math.abs(distanceY) > Math.abs(distanceX) * 5){
                view.gestureAxis = PDFInternalPageView.TOUCH_Y_AXIS;
            } else {
                // Go free.
                view.gestureAxis = PDFInternalPageView.TOUCH_FREE;
            }
        }

        // If zooming, allow any movement, also check if fitting width
        if (view.pageState.matrixValues[Matrix.MSCALE_X] != 1 || view.fitMode == PageFitMode.FIT_TO_WIDTH) {
            // Stop any running scroll.
            view.scroller.forceFinished(true);
            // Runs with a duration of 0, so computeScroll applies the whole distance on the next
            // frame and clamps it there.
            view.scroller.startScroll(
                    // Get the current offset and use it as our scroll start.
                    -(int) view.pageState.matrixValues[Matrix.MTRANS_X],
                    -(int) view.pageState.matrixValues[Matrix.MTRANS_Y],
                    view.gestureAxis == PDFInternalPageView.TOUCH_Y_AXIS ? 0 : (int) distanceX,
                    view.gestureAxis == PDFInternalPageView.TOUCH_X_AXIS ? 0 : (int) distanceY,
                    0);

            // Redraw because the scroll offset has changed
            ViewCompat.postInvalidateOnAnimation(view);
        }

        return true;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
        if (view.annotations != null) {
            for (Annotation annotation : view.annotations) {
                final Rect target = ViewUtils.expandRectWithPadding(view.getContext(), annotation.getDrawRect());
                if (target.contains((int)event.getX(), (int)event.getY()) && annotation.onTouchDown()) {
                    view.postInvalidate();
                }
            }
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // Find the last annotation under the tap.
        Annotation annotation = null;
        if (view.annotations != null) {
            for (Annotation candidate : view.annotations) {
                final Rect target = ViewUtils.expandRectWithPadding(view.getContext(), candidate.getDrawRect());
                if (target.contains((int) event.getX(), (int) event.getY())) {
                    annotation = candidate;
                }
            }
        }
        if (view.pageState != null && view.pageListener != null) {
            final RectF rect = new RectF(event.getX(), event.getY(), event.getX(), event.getY());
            ViewUtils.mapRectToPageSpace(view.pageState.pageToViewMatrix, view.pageState.transform, rect);

            // The page listener gets the first chance to handle the tap.
            return view.pageListener.onClick(event, new PointF(rect.left, rect.top), annotation) ||
                    annotation == null || annotation.onTap();
        } else {
            return annotation == null || annotation.onTap();
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        boolean handled = false;
        if (view.annotations != null) {
            for (Annotation annotation : view.annotations) {
                final Rect target = ViewUtils.expandRectWithPadding(view.getContext(), annotation.getDrawRect());
                if (target.contains((int)event.getX(), (int)event.getY()) && annotation.onTouchUp()) {
                    handled = true;
                    view.postInvalidate();
                }
            }
        }
        return handled;
    }
}
