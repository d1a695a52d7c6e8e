package com.pspdfkit.listeners;

import android.view.View;

/**
 * Notified when a viewer panel is shown or hidden.
 */
public interface OnVisibilityChangedListener {
    void onShow(View view);

    void onHide(View view);
}
