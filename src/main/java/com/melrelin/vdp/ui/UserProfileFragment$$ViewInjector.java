/*
 * Binds the profile form's four text fields, gender RadioGroup and update button of a
 * UserProfileFragment, wires the update and exit buttons to its methods, and clears the bound
 * fields on reset.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrelin.vdp.R;

public class UserProfileFragment$$ViewInjector<T extends com.melrelin.vdp.ui.UserProfileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTextName = finder.castView(finder.findRequiredView(source, R.id.textName, "field 'mTextName'"), R.id.textName, "field 'mTextName'");
    target.mTextSurname = finder.castView(finder.findRequiredView(source, R.id.textSurname, "field 'mTextSurname'"), R.id.textSurname, "field 'mTextSurname'");
    target.mTextBirthDay = finder.castView(finder.findRequiredView(source, R.id.textBirthDay, "field 'mTextBirthDay'"), R.id.textBirthDay, "field 'mTextBirthDay'");
    target.mTextPassword = finder.castView(finder.findRequiredView(source, R.id.textPassword, "field 'mTextPassword'"), R.id.textPassword, "field 'mTextPassword'");
    target.group = finder.castView(finder.findRequiredView(source, R.id.group, "field 'group'"), R.id.group, "field 'group'");
    View view;
    view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'userProfileUpdate'");
    target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a double tap starts one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userProfileUpdate();
      }
    });
    // The exit button is looked up only for its listener and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btnExit, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
  }

  /**
   * Only the six fields set in inject are nulled; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mTextName = null;
    target.mTextSurname = null;
    target.mTextBirthDay = null;
    target.mTextPassword = null;
    target.group = null;
    target.btnUpdate = null;
  }
}
