/*
 * Binds the five view fields of a StoreFragment to views found by id in the given source, and
 * clears them again on reset.
 */
package com.melrelin.vdp.ui;

import butterknife.ButterKnife;

import com.melrelin.vdp.R;

public class StoreFragment$$ViewInjector<T extends com.melrelin.vdp.ui.StoreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout missing any of these ids fails here; the found view is
    // then cast to the field's declared type.
    target.headers = finder.castView(finder.findRequiredView(source, R.id.headers, "field 'headers'"), R.id.headers, "field 'headers'");
    target.header = finder.castView(finder.findRequiredView(source, R.id.header, "field 'header'"), R.id.header, "field 'header'");
    target.headerPager = finder.castView(finder.findRequiredView(source, R.id.sliderMagazine, "field 'headerPager'"), R.id.sliderMagazine, "field 'headerPager'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.wvBottomBanner, "field 'webView'"), R.id.wvBottomBanner, "field 'webView'");
  }

  /**
   * Nulling the fields after the view is destroyed is what lets StoreFragment find headerPager
   * null in resumeSlideshow.
   */
  @Override public void reset(T target) {
    target.headers = null;
    target.header = null;
    target.headerPager = null;
    target.recyclerView = null;
    target.webView = null;
  }
}
