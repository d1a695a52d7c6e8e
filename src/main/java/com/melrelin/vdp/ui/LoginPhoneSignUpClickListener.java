/*
 * Routes a tap on the phone login screen's sign-up button to userProfileSignUp; the debouncing
 * base class filters rapid repeat taps before doClick runs.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginPhoneSignUpClickListener extends DebouncingOnClickListener {
	final LoginPhoneFragment$$ViewInjector injector;
	final LoginPhoneFragment fragment;

	LoginPhoneSignUpClickListener(LoginPhoneFragment$$ViewInjector injector, LoginPhoneFragment fragment) {
		this.injector = injector;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.userProfileSignUp();
	}
}
