/*
 * Binds the views of a BuyingFragment's inflated layout to its fields and attaches click handlers
 * for the two payment buttons and the btnPayu view; reset clears those fields again. Each lookup
 * goes through findRequiredView, so a layout lacking one of these ids fails inside inject rather
 * than leaving a field null.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

public class BuyingFragment$$ViewInjector<T extends com.melrelin.vdp.ui.BuyingFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBankcard, "field 'btnBankcard' and method 'showWeb'");
    target.btnBankcard = finder.castView(view, R.id.btnBankcard, "field 'btnBankcard'");
    // Clicks go through DebouncingOnClickListener, which ignores a click that follows too closely
    // on the previous one, so a quick double tap does not call showWeb twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showWeb();
        }
      });
    view = finder.findRequiredView(source, R.id.btnMobile, "field 'btnMobile' and method 'showMovile'");
    target.btnMobile = finder.castView(view, R.id.btnMobile, "field 'btnMobile'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showMovile();
        }
      });
    view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
    // btnPayu only gets a click handler and is not stored in a field, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnPayu, "method 'showPayu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showPayu();
        }
      });
  }

  /**
   * Nulls only the three stored fields; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.btnBankcard = null;
    target.btnMobile = null;
    target.txtPhone = null;
  }
}
