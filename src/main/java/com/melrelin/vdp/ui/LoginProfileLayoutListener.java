/*
 * Once the profile login layout has been measured, pulls the login button up by the visibility
 * layout's measured height minus 20, then unregisters itself so the margin is set only once.
 */
package com.melrelin.vdp.ui;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LoginProfileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LoginProfileFragment fragment;

	LoginProfileLayoutListener(LoginProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		ViewTreeObserver obs = fragment.mLayoutVisibility.getViewTreeObserver();
		if (fragment.mBtnLogin.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) fragment.mBtnLogin.getLayoutParams();
			// Layout params are in pixels: a measured height of 120 gives a top margin of -100,
			// lifting the button 100 px. Params that aren't MarginLayoutParams skip this, but the
			// listener is still removed.
			p.topMargin = -fragment.mLayoutVisibility.getMeasuredHeight() + 20;
			fragment.mBtnLogin.setLayoutParams(p);
		}
		// Remove this listener after the first layout pass
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older devices need the
			// older-named method. The observer fetched at the start is the one it is removed from.
			obs.removeOnGlobalLayoutListener(this);
		} else {
			obs.removeGlobalOnLayoutListener(this);
		}
	}
}
