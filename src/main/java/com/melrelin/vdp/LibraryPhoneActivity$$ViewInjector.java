/*
 * Binds LibraryPhoneActivity's six @InjectView fields by resource id and routes clicks on the
 * content panel to its stateConrol method. reset clears every field.
 */
package com.melrelin.vdp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LibraryPhoneActivity$$ViewInjector<T extends com.melrelin.vdp.LibraryPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.container = finder.castView(finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    View view;
    // One lookup serves both the field and the click binding, so the same view object gets both.
    view = finder.findRequiredView(source, R.id.lnrContent, "field 'lnrContent' and method 'stateConrol'");
    target.lnrContent = finder.castView(view, R.id.lnrContent, "field 'lnrContent'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one tap calls stateConrol once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.stateConrol(p0);
        }
      });
    target.imgContent = finder.castView(finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'"), R.id.imgContent, "field 'imgContent'");
    target.textState = finder.castView(finder.findRequiredView(source, R.id.textState, "field 'textState'"), R.id.textState, "field 'textState'");
    target.webViewloading = finder.castView(finder.findRequiredView(source, R.id.webViewloading, "field 'webViewloading'"), R.id.webViewloading, "field 'webViewloading'");
    // The field named webView is bound to the bottomBanner id, which is the web view that
    // setupWebView fills with the banner.
    target.webView = finder.castView(finder.findRequiredView(source, R.id.bottomBanner, "field 'webView'"), R.id.bottomBanner, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.container = null;
    target.lnrContent = null;
    target.imgContent = null;
    target.textState = null;
    target.webViewloading = null;
    target.webView = null;
  }
}
