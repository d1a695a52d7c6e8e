/*
 * Binds the ViewPager with id viewFlipper to a DescriptionFragment's viewFlipper field, failing
 * inside inject if the layout lacks it, and nulls that field on reset.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

public class DescriptionFragment$$ViewInjector<T extends com.melrelin.vdp.ui.DescriptionFragment> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewFlipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.viewFlipper, "field 'viewFlipper'");
  }

  @Override public void reset(T target) {
    target.viewFlipper = null;
  }
}
