/*
 * Turns ScrollGestureDetector callbacks into motion of the DocumentView's PageScroller, reading
 * and writing the view's package-visible fields. A fling only takes effect while the view reports
 * a drag. A scroll gesture becomes a fling derived from the scroll distance, merged with any
 * running fling that moves the same way. Handled gestures post a reset event and return true; with
 * no scroller both methods return false.
 */
package com.pspdfkit.framework.views.document;

import android.support.v4.view.ViewCompat;

import com.pspdfkit.framework.views.utils.PageScroller;
import com.pspdfkit.framework.views.utils.PageScroller.ScrollUtils;
import com.pspdfkit.framework.views.utils.ScrollGestureDetector.GestureCallback;

final class GestureHandler implements GestureCallback {
    final DocumentView view;

    private GestureHandler(DocumentView parent) {
        super();
        this.view = parent;
    }

    GestureHandler(DocumentView parent, byte unused) {
        this(parent);
    }

    @Override
    public final boolean onFling(float velocityX, float velocityY) {
        if((this.view.isDragging) && (this.view.scroller != null)) {
            // The velocities are passed to startScroll as the distances, with duration 0.
            this.view.scroller.startScroll(this.view.getScrollX(), this.view.getScrollY(), ((int)velocityX), ((int)velocityY), 0);
            DocumentView.postResetEvent();
            ViewCompat.postInvalidateOnAnimation(this.view);
            return true;
        }

        return false;
    }

    @Override
    public final boolean onScroll(float distanceX, float distanceY) {
        if(this.view.scroller != null) {
            PageScroller scroller = this.view.scroller;
            int scrollX = this.view.getScrollX();
            int scrollY = this.view.getScrollY();
            // The scroll distance is negated and divided by 1.8 to give a velocity, capped only
            // from above at maxFlingVelocity. Example: distanceX -90 gives 50.
            int velocityX = Math.min(-(int)(float)(distanceX / 1.8), this.view.maxFlingVelocity);
            int velocityY = Math.min(-(int)(float)(distanceY / 1.8), this.view.maxFlingVelocity);
            int maximumScrollX = this.view.getMaximumScrollX();
            int maximumScrollY = this.view.getMaximumScrollY();
            // A running fling in the same direction adds its velocity to the new one.
            if(scroller.flywheel && !scroller.isFinished()) {
                float oldVelocityX = ScrollUtils.getCurrVelocity(scroller.scrollerX);
                float oldVelocityY = ScrollUtils.getCurrVelocity(scroller.scrollerY);
                if(Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                    velocityX = (int)(velocityX + oldVelocityX);
                    velocityY = (int)(velocityY + oldVelocityY);
                }
            }

            scroller.mode = 1;
            // New flings are started on both axes, limited to 0..maximum scroll, only when the X
            // scroller's state reads -1.
            if(ScrollUtils.getState(scroller.scrollerX) == -1) {
                scroller.scrollerX.fling(scrollX, velocityX, 0, maximumScrollX, 0);
                scroller.scrollerY.fling(scrollY, velocityY, 0, maximumScrollY, 0);
            }

            DocumentView.postResetEvent();
            return true;
        }

        return false;
    }
}
