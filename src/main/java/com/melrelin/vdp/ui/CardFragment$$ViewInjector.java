/*
 * Binds the six TextInputLayout fields and the pay button of a CardFragment's layout, and routes
 * pay-button clicks to pay along with the clicked view. reset nulls all seven fields. Every id is
 * looked up as required, so a layout without one of them fails inside inject.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

public class CardFragment$$ViewInjector<T extends com.melrelin.vdp.ui.CardFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lowner, "field 'lowner'");
    target.lowner = finder.castView(view, R.id.lowner, "field 'lowner'");
    view = finder.findRequiredView(source, R.id.lcardnumber, "field 'lcardnumber'");
    target.lcardnumber = finder.castView(view, R.id.lcardnumber, "field 'lcardnumber'");
    view = finder.findRequiredView(source, R.id.lmonth, "field 'lmonth'");
    target.lmonth = finder.castView(view, R.id.lmonth, "field 'lmonth'");
    view = finder.findRequiredView(source, R.id.lyear, "field 'lyear'");
    target.lyear = finder.castView(view, R.id.lyear, "field 'lyear'");
    view = finder.findRequiredView(source, R.id.lcvc, "field 'lcvc'");
    target.lcvc = finder.castView(view, R.id.lcvc, "field 'lcvc'");
    view = finder.findRequiredView(source, R.id.lphone, "field 'lphone'");
    target.lphone = finder.castView(view, R.id.lphone, "field 'lphone'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'pay'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    // The debouncing listener drops a click that follows too closely on the previous one, so a
    // quick double tap does not run the form check and submission twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pay(p0);
        }
      });
  }

  /**
   * Runs when the view is destroyed, so the fragment keeps no references to dead views; the click
   * listener stays on the view itself.
   */
  @Override public void reset(T target) {
    target.lowner = null;
    target.lcardnumber = null;
    target.lmonth = null;
    target.lyear = null;
    target.lcvc = null;
    target.lphone = null;
    target.btnPay = null;
  }
}
