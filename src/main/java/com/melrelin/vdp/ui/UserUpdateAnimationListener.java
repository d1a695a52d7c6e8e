/*
 * One-shot layout listener that reveals the update screen's hidden section once it has been laid
 * out. It removes itself first so the animations start only once. Over delay ms it fades out the
 * password hint and slides the more and exit buttons down by the section's height. After a second
 * delay ms it fades in the section and the exit button, then it marks the password as verified.
 */
package com.melrelin.vdp.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.melrelin.vdp.R;

class UserUpdateAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserUpdateFragmnet fragment;
    final long delay;

    UserUpdateAnimationListener(UserUpdateFragmnet fragment, long delay) {
        this.fragment = fragment;
        this.delay = delay;
    }

    @Override
    public void onGlobalLayout() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.mLayoutVisibility.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.mLayoutVisibility.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        AnimatorSet hideSet = new AnimatorSet();
        // The height is valid only after layout, which is why this work runs from a global layout
        // callback.
        float height = fragment.mLayoutVisibility.getHeight();
        hideSet.playTogether(ObjectAnimator.ofFloat(fragment.mTextPasswordRemember, "alpha", 1.0F, 0.0F), ObjectAnimator.ofFloat(fragment.mBtnMore, "translationY", height), ObjectAnimator.ofFloat(fragment.mBtnExit, "translationY", height));
        hideSet.setDuration(delay).start();
        // After verification, moving focus down from the password field goes to the name field.
        fragment.mTextPassword.setNextFocusDownId(R.id.textName);
        AnimatorSet showSet = new AnimatorSet();
        showSet.playTogether(ObjectAnimator.ofFloat(fragment.mLayoutVisibility, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(fragment.mBtnExit, "alpha", 0.0F, 1.0F));
        // The start delay equals the hide duration, so the fade-in begins as the hide animation
        // ends.
        showSet.setStartDelay(delay);
        showSet.setDuration(delay).start();
        fragment.passwordVerified = true;
    }
}
