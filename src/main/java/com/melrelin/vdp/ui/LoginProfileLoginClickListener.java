/*
 * Routes a tap on the profile login screen's login button to userlogin; the debouncing base class
 * filters rapid repeat taps before doClick runs.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginProfileLoginClickListener extends DebouncingOnClickListener {
	final LoginProfileFragment$$ViewInjector injector;
	final LoginProfileFragment fragment;

	LoginProfileLoginClickListener(LoginProfileFragment$$ViewInjector injector, LoginProfileFragment fragment) {
		this.injector = injector;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.userlogin();
	}
}
