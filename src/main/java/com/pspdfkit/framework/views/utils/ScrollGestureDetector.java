package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns the document view's touches into two callbacks: while the finger moves, onFling with the
 * distance to scroll the content by since the last move; when it lifts after a drag (a move
 * onFling took), onScroll with the finger's velocity in px/s. A tap reports no scroll.
 */
public final class ScrollGestureDetector {
    private final GestureCallback callback;
    private final int maxVelocity;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;
    private boolean dragged;
    public boolean longPressEnabled = true;

    public interface GestureCallback {
        boolean onFling(float distanceX, float distanceY);

        boolean onScroll(float velocityX, float velocityY);
    }

    public ScrollGestureDetector(Context context, GestureCallback callback) {
        this.callback = callback;
        this.maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        boolean handled = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                dragged = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                handled = callback.onFling(lastX - x, lastY - y);
                dragged |= handled;
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    handled = callback.onScroll(velocityTracker.getXVelocity(activePointerId), velocityTracker.getYVelocity(activePointerId));
                }
                // Falls through to release the tracker.
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return handled;
    }
}
