/*
 * Binds the password field, the reminder text and the action button of a UserPassFragment, and
 * routes clicks on the latter two to its methods.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrelin.vdp.R;

public class UserPassFragment$$ViewInjector<T extends com.melrelin.vdp.ui.UserPassFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.textPassword = finder.castView(finder.findRequiredView(source, R.id.textPassword, "field 'textPassword'"), R.id.textPassword, "field 'textPassword'");
    View view;
    // The same looked-up view is both stored in the field and given the click listener, so a
    // missing id fails once for both.
    view = finder.findRequiredView(source, R.id.textPasswordRemember, "field 'textPasswordRemember' and method 'userUserPasswordRemember'");
    target.textPasswordRemember = finder.castView(view, R.id.textPasswordRemember, "field 'textPasswordRemember'");
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userUserPasswordRemember();
      }
    });
    view = finder.findRequiredView(source, R.id.btnMore, "field 'btnMore' and method 'userProfilelogin'");
    target.btnMore = finder.castView(view, R.id.btnMore, "field 'btnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userProfilelogin();
      }
    });
  }

  @Override public void reset(T target) {
    target.textPassword = null;
    target.textPasswordRemember = null;
    target.btnMore = null;
  }
}
