/*
 * Butter Knife click binding that opens the StateFragment's store preview, with the debouncing
 * base class ignoring rapid repeat clicks.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StorePreviewClickListener extends DebouncingOnClickListener {
  final StateFragment$$ViewInjector injector;
  final StateFragment fragment;

  StorePreviewClickListener(StateFragment$$ViewInjector injector, StateFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.storePreview();
  }
}
