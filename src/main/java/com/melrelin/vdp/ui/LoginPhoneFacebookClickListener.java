/*
 * Routes a tap on the phone login screen's Facebook button to userProfileFacebooklogin;
 * DebouncingOnClickListener filters rapid repeat taps before calling doClick.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginPhoneFacebookClickListener extends DebouncingOnClickListener {
	final LoginPhoneFragment$$ViewInjector injector;
	final LoginPhoneFragment fragment;

	LoginPhoneFacebookClickListener(LoginPhoneFragment$$ViewInjector injector, LoginPhoneFragment fragment) {
		this.injector = injector;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.userProfileFacebooklogin();
	}
}
