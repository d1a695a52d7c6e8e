/*
 * Butter Knife binder for WeitingFragment that binds the waiting text view and routes clicks on
 * the cancel button to the fragment's cancel method; reset clears only the text field.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

public class WeitingFragment$$ViewInjector<T extends WeitingFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.txtWaiting = finder.castView(finder.findRequiredView(source, R.id.txtWaiting, "field 'txtWaiting'"), R.id.txtWaiting, "field 'txtWaiting'");
    View view;
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    view.setOnClickListener(new WaitingCancelClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.txtWaiting = null;
  }
}
