package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;

/**
 * Notified about clicks on a single page view. The click point is in page coordinates.
 */
public interface PageListener {
    boolean onClick(MotionEvent event, PointF clickPoint, Annotation annotationAtClickPos);
}
