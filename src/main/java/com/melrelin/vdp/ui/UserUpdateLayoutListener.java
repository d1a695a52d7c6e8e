/*
 * One-shot layout listener that pulls the more button up over the update screen's hidden section.
 * It gives the button a negative top margin based on the section's measured height, then removes
 * itself.
 */
package com.melrelin.vdp.ui;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class UserUpdateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserUpdateFragmnet fragment;

    UserUpdateLayoutListener(UserUpdateFragmnet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = fragment.mLayoutVisibility.getViewTreeObserver();
        if(fragment.mBtnMore.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)fragment.mBtnMore.getLayoutParams();
            // For example, a section measured at 300 px gives a top margin of -280, so the button
            // rises 280 px.
            params.topMargin = -fragment.mLayoutVisibility.getMeasuredHeight() + 20;
            fragment.mBtnMore.setLayoutParams(params);
        }

        // Removing the listener here keeps the layout pass that setLayoutParams triggers from
        // running this again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(this);
        } else {
            observer.removeGlobalOnLayoutListener(this);
        }

    }
}
