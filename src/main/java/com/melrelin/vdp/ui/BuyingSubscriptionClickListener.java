/*
 * Butter Knife click binding that passes the clicked view to the StateFragment's subscription
 * purchase action, with the debouncing base class ignoring rapid repeat clicks.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BuyingSubscriptionClickListener extends DebouncingOnClickListener {
  final StateFragment$$ViewInjector injector;
  final StateFragment fragment;

  BuyingSubscriptionClickListener(StateFragment$$ViewInjector injector, StateFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.buyingSubscription(view);
  }
}
