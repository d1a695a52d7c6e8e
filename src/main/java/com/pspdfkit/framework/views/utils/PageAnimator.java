package com.pspdfkit.framework.views.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates a page either from one offset to another or from one scale to another around a focal
 * point. It starts on construction and steps once per frame of the given view. Setting cancelled
 * stops it at the next frame without further calls to the listener.
 */
public final class PageAnimator implements Runnable {
    static final long DURATION = 250;

    private final View view;
    private final PageAnimationListener listener;
    private final Interpolator interpolator = new DecelerateInterpolator();
    private final boolean zoom;
    private final int fromX;
    private final int fromY;
    private final int toX;
    private final int toY;
    private final float fromScale;
    private final float toScale;
    private final long startTime;

    public volatile boolean cancelled;

    /** Zooms from fromScale to toScale around (focalX, focalY). */
    public PageAnimator(View view, int focalX, int focalY, float fromScale, float toScale, PageAnimationListener listener) {
        this(view, true, focalX, focalY, focalX, focalY, fromScale, toScale, listener);
    }

    /** Moves the page from (fromX, fromY) to (toX, toY). */
    public PageAnimator(View view, int fromX, int fromY, int toX, int toY, PageAnimationListener listener) {
        this(view, false, fromX, fromY, toX, toY, 1f, 1f, listener);
    }

    private PageAnimator(View view, boolean zoom, int fromX, int fromY, int toX, int toY, float fromScale, float toScale,
                         PageAnimationListener listener) {
        this.view = view;
        this.zoom = zoom;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.listener = listener;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postOnAnimation(view, this);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        float t = Math.min(1f, (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) DURATION);
        float f = interpolator.getInterpolation(t);
        if (zoom) {
            listener.onZoom(fromX, fromY, fromScale + (toScale - fromScale) * f);
        } else {
            listener.onTranslate(Math.round(fromX + (toX - fromX) * f), Math.round(fromY + (toY - fromY) * f));
        }
        if (t < 1f) {
            ViewCompat.postOnAnimation(view, this);
        } else {
            listener.onAnimationFinished(true);
        }
    }
}
