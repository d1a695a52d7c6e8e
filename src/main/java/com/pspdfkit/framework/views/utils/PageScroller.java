package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scroller of the document view, one Axis per direction. A plain scroll moves linearly over its
 * duration. A fling decelerates; with a page stride (per-page mode) it ends on the next page
 * boundary in the direction of the fling instead, clamped to the axis range.
 */
public final class PageScroller {
    static final int SCROLL_MODE = 0;
    static final int FLING_MODE = 1;

    public final Axis scrollerX;
    public final Axis scrollerY;
    /** A fling in the same direction as a running one adds to its velocity. */
    public boolean flywheel = true;
    public int mode;
    public float currX;
    public float currY;
    final int pageStride;
    final int viewSize;

    /**
     * @param pageStride page size plus spacing in per-page mode, -1 for continuous scrolling.
     * @param viewSize   the view's size along the scroll direction.
     */
    public PageScroller(Context context, int pageStride, int viewSize) {
        this.pageStride = pageStride;
        this.viewSize = viewSize;
        float density = context.getResources().getDisplayMetrics().density;
        scrollerX = new Axis(pageStride, density);
        scrollerY = new Axis(pageStride, density);
    }

    public boolean isFinished() {
        return scrollerX.finished && scrollerY.finished;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        scrollerX.startScroll(startX, dx, duration);
        scrollerY.startScroll(startY, dy, duration);
    }

    /** Stops where the scroll would end. */
    public void abortAnimation() {
        scrollerX.finish();
        scrollerY.finish();
        currX = scrollerX.currentPosition;
        currY = scrollerY.currentPosition;
    }

    /** @return true while the scroll moves, including the step that reaches its end. */
    public boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        scrollerX.update(now);
        scrollerY.update(now);
        currX = scrollerX.currentPosition;
        currY = scrollerY.currentPosition;
        return true;
    }

    /** One axis of the scroller. state is -1 unless a fling is running on it. */
    public static final class Axis {
        private static final Interpolator interpolator = new DecelerateInterpolator(1.5f);
        private final int pageStride;
        private final float deceleration;

        int start;
        int finalPosition;
        int currentPosition;
        float velocity;
        float currVelocity;
        boolean finished = true;
        int state = -1;
        long startTime;
        int duration;

        Axis(int pageStride, float density) {
            this.pageStride = pageStride;
            this.deceleration = 2000f * density;
        }

        void startScroll(int start, int distance, int duration) {
            this.start = start;
            this.currentPosition = start;
            this.finalPosition = start + distance;
            this.duration = duration;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.velocity = 0;
            this.currVelocity = 0;
            this.state = -1;
            this.finished = false;
        }

        /** Flings from start with the velocity in px/s, ending within [min, max]. */
        public void fling(int start, int velocity, int min, int max, int over) {
            this.start = start;
            this.currentPosition = start;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.velocity = velocity;
            this.currVelocity = velocity;
            int target;
            if (pageStride > 0) {
                if (velocity > 0) {
                    target = (start / pageStride + 1) * pageStride;
                } else if (velocity < 0) {
                    target = ((start + pageStride - 1) / pageStride - 1) * pageStride;
                } else {
                    target = start;
                }
            } else {
                float distance = velocity * (float) Math.abs(velocity) / (2f * deceleration);
                target = start + (int) distance;
            }
            this.finalPosition = Math.max(min - over, Math.min(target, max + over));
            int distance = Math.abs(finalPosition - start);
            this.duration = velocity == 0 ? 0 : Math.max(150, Math.min(800, (int) (2000f * distance / Math.abs(velocity))));
            this.state = 0;
            this.finished = finalPosition == start;
            if (finished) {
                this.state = -1;
            }
        }

        void update(long now) {
            if (finished) {
                return;
            }
            long elapsed = now - startTime;
            if (elapsed >= duration) {
                finish();
                return;
            }
            float t = elapsed / (float) duration;
            float f = state == -1 ? t : interpolator.getInterpolation(t);
            currentPosition = start + Math.round((finalPosition - start) * f);
            currVelocity = velocity * (1f - t);
        }

        void finish() {
            currentPosition = finalPosition;
            currVelocity = 0;
            finished = true;
            state = -1;
        }
    }

    /** Access to an axis' state. */
    public static class ScrollUtils {
        /** Stops the axis where it is. */
        public static boolean setFinished(Axis axis, boolean finished) {
            if (finished) {
                axis.finalPosition = axis.currentPosition;
                axis.currVelocity = 0;
                axis.state = -1;
            }
            axis.finished = finished;
            return finished;
        }

        public static int getCurrentPosition(Axis axis) {
            return axis.currentPosition;
        }

        public static float getCurrVelocity(Axis axis) {
            return axis.currVelocity;
        }

        public static int getState(Axis axis) {
            return axis.state;
        }

        public static int roundToInt(float value) {
            return Math.round(value);
        }
    }
}
