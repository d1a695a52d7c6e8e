/*
 * Butter Knife click binding that passes the clicked view to the StateFragment's showAnimation,
 * with the debouncing base class ignoring rapid repeat clicks.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowAnimationClickListener extends DebouncingOnClickListener {
  final StateFragment$$ViewInjector injector;
  final StateFragment fragment;

  ShowAnimationClickListener(StateFragment$$ViewInjector injector, StateFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.showAnimation(view);
  }
}
