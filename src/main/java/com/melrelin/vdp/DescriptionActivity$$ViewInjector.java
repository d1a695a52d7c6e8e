/*
 * Binds the two views that DescriptionActivity declares with @InjectView by resource id, and
 * clears them again in reset.
 */
package com.melrelin.vdp;

import butterknife.ButterKnife;

public class DescriptionActivity$$ViewInjector<T extends com.melrelin.vdp.DescriptionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Butter Knife's findRequiredView throws when the id is absent from the layout, so a missing
    // view fails when the view is injected rather than later.
    target.webviewLoading = finder.castView(finder.findRequiredView(source, R.id.webviewLoading, "field 'webviewLoading'"), R.id.webviewLoading, "field 'webviewLoading'");
    target.loading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'loading'"), R.id.loading, "field 'loading'");
  }

  @Override public void reset(T target) {
    target.webviewLoading = null;
    target.loading = null;
  }
}
