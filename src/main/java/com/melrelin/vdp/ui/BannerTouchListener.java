/*
 * Touch handler for the store banner pager. It stops the timed slide while a finger moves and
 * schedules the next slide on release, using the handler, runnable, paused flag and banner list
 * held by StoreFragment.
 */
package com.melrelin.vdp.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final StoreFragment fragment;

    BannerTouchListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    // Pauses the automatic banner sliding while dragging and restarts it on release.
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Asks the parent not to take over the gesture, so a scrolling container doesn't take
        // horizontal drags away from the pager.
        v.getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (fragment.handler != null && !fragment.paused) {
                    fragment.paused = true;
                    fragment.handler.removeCallbacks(fragment.slideRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // With no banners there is no delay to read, so a release leaves sliding stopped.
                if (fragment.banners == null || fragment.banners.size() == 0) {
                    break;
                }

                fragment.paused = false;

                if (fragment.handler != null) {
                    fragment.handler.removeCallbacks(fragment.slideRunnable);
                }

                fragment.scheduleSlide(fragment.banners.size());
                // The current banner's delay is in seconds. For example, 5 gives 5000 ms.
                StoreFragment.bannerDelay = fragment.banners.get(fragment.headerPager.getCurrentItem()).getDelay() * 1000;
                fragment.handler.postDelayed(fragment.slideRunnable, StoreFragment.bannerDelay);
            }
        }
        // Returning false lets the pager still handle the event itself.
        return false;
    }
}
