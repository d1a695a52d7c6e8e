package com.pspdfkit.framework.views.utils;

/** Receives the steps of a PageAnimator. Positions are the page's offset in the view. */
public interface PageAnimationListener {
    void onTranslate(int x, int y);

    /** Zooms around the focal point to the given absolute scale. */
    void onZoom(int focalX, int focalY, float scale);

    /** @param completed false if the animation was cut short. */
    void onAnimationFinished(boolean completed);
}
