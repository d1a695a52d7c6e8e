/*
 * Butter Knife binder for UserUpdateFragmnet. inject looks up each view by id in the given source,
 * casts it into the matching fragment field, and attaches click listeners that forward to the
 * fragment's remember-password, exit and submit methods. reset clears the fields again.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

public class UserUpdateFragmnet$$ViewInjector<T extends UserUpdateFragmnet> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent from the layout,
    // and castView fails when the view's type doesn't match the field.
    target.mTextEmail = finder.castView(finder.findRequiredView(source, R.id.textEmail, "field 'mTextEmail'"), R.id.textEmail, "field 'mTextEmail'");
    target.mTextPassword = finder.castView(finder.findRequiredView(source, R.id.textPassword, "field 'mTextPassword'"), R.id.textPassword, "field 'mTextPassword'");
    View view;
    // Views with a click handler are kept in a local so that the same instance receives both the
    // field and the listener.
    view = finder.findRequiredView(source, R.id.textPasswordRemember, "field 'mTextPasswordRemember' and method 'userUserPasswordRemember'");
    target.mTextPasswordRemember = finder.castView(view, R.id.textPasswordRemember, "field 'mTextPasswordRemember'");
    view.setOnClickListener(new UserUpdateRememberClickListener(this, target));
    target.mTextName = finder.castView(finder.findRequiredView(source, R.id.textName, "field 'mTextName'"), R.id.textName, "field 'mTextName'");
    target.mTextSurname = finder.castView(finder.findRequiredView(source, R.id.textSurname, "field 'mTextSurname'"), R.id.textSurname, "field 'mTextSurname'");
    target.mDpdate = finder.castView(finder.findRequiredView(source, R.id.dpdate, "field 'mDpdate'"), R.id.dpdate, "field 'mDpdate'");
    target.mLayoutVisibility = finder.castView(finder.findRequiredView(source, R.id.layoutVisibility, "field 'mLayoutVisibility'"), R.id.layoutVisibility, "field 'mLayoutVisibility'");
    view = finder.findRequiredView(source, R.id.btnExit, "field 'mBtnExit' and method 'exit'");
    target.mBtnExit = finder.castView(view, R.id.btnExit, "field 'mBtnExit'");
    view.setOnClickListener(new UserUpdateExitClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btnMore, "field 'mBtnMore' and method 'userlogin'");
    target.mBtnMore = finder.castView(view, R.id.btnMore, "field 'mBtnMore'");
    view.setOnClickListener(new UserUpdateLoginClickListener(this, target));
    target.group = finder.castView(finder.findRequiredView(source, R.id.group, "field 'group'"), R.id.group, "field 'group'");
  }

  /**
   * Only the fields are nulled; the click listeners, which hold the fragment, stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.mTextEmail = null;
    target.mTextPassword = null;
    target.mTextPasswordRemember = null;
    target.mTextName = null;
    target.mTextSurname = null;
    target.mDpdate = null;
    target.mLayoutVisibility = null;
    target.mBtnExit = null;
    target.mBtnMore = null;
    target.group = null;
  }
}
