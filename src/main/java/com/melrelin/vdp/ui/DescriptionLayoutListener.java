/*
 * One-shot layout callback that, once the description scroll view has been measured, slides it and
 * the animation button up by the view's full height over 400 ms and marks the fragment as
 * animating.
 */
package com.melrelin.vdp.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;

class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StateFragment fragment;

    DescriptionLayoutListener(StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes don't start the animation again.
        fragment.scrollMagazineDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AnimatorSet set = new AnimatorSet();
        float height = fragment.scrollMagazineDescription.getHeight();
        set.playTogether(
                ObjectAnimator.ofFloat(fragment.scrollMagazineDescription, "translationY", -height),
                ObjectAnimator.ofFloat(fragment.btnAnimation, "translationY", -height));
        fragment.animating = true;
        set.setDuration(400).start();
    }
}
