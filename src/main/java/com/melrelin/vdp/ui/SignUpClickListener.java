/*
 * Butter Knife click binding that runs the RegisterPhoneFragment's profile sign-up, with the
 * debouncing base class ignoring clicks that follow too quickly after one.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SignUpClickListener extends DebouncingOnClickListener {
  final RegisterPhoneFragment$$ViewInjector injector;
  final RegisterPhoneFragment fragment;

  SignUpClickListener(RegisterPhoneFragment$$ViewInjector injector, RegisterPhoneFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.userProfileSignUp();
  }
}
