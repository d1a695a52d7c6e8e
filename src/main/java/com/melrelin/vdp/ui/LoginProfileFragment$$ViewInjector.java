/*
 * Binds the views of the login-and-registration layout to a LoginProfileFragment's ten fields and
 * routes clicks on the reminder text, sign-up, login and Facebook buttons to its handlers. inject
 * finds each view by id in source, casts it to the field's type, and for clickable views reuses
 * the same lookup to set a listener. reset nulls the ten fields again. Each nested click class
 * stores the fragment and calls a single handler, so which handler a view reaches is fixed here.
 */
package com.melrelin.vdp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

/**
 * Typed on T so subclasses of LoginProfileFragment are filled through the same code.
 */
public class LoginProfileFragment$$ViewInjector<T extends LoginProfileFragment> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    // A missing id or a view of another type makes findRequiredView or castView fail with an error
    // quoting the description string, at inject time rather than later.
    target.mTextEmail = finder.<EditText>castView(finder.findRequiredView(source, R.id.textEmail, "field 'mTextEmail'"), R.id.textEmail, "field 'mTextEmail'");
    target.mTextPassword = finder.<EditText>castView(finder.findRequiredView(source, R.id.textPassword, "field 'mTextPassword'"), R.id.textPassword, "field 'mTextPassword'");
    View view;
    view = finder.findRequiredView(source, R.id.textPasswordRemember, "field 'mTextPasswordRemember' and method 'userUserPasswordRemember'");
    target.mTextPasswordRemember = finder.<TextView>castView(view, R.id.textPasswordRemember, "field 'mTextPasswordRemember'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginProfileFragment$$ViewInjector.LoginProfilePasswordRememberClickListener(this, target)
    );
    // Name, surname, date picker, the registration container and the radio group get fields only;
    // none of them gets a click handler.
    target.mTextName = finder.<EditText>castView(finder.findRequiredView(source, R.id.textName, "field 'mTextName'"), R.id.textName, "field 'mTextName'");
    target.mTextSurname = finder.<EditText>castView(finder.findRequiredView(source, R.id.textSurname, "field 'mTextSurname'"), R.id.textSurname, "field 'mTextSurname'");
    target.mDpdate = finder.<DatePicker>castView(finder.findRequiredView(source, R.id.dpdate, "field 'mDpdate'"), R.id.dpdate, "field 'mDpdate'");
    target.mLayoutVisibility = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.layoutVisibility, "field 'mLayoutVisibility'"), R.id.layoutVisibility, "field 'mLayoutVisibility'");
    // The sign-up click goes to userSignUp, which either expands the registration fields or
    // submits them depending on the fragment's expanded flag.
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'mBtnSignUp' and method 'userSignUp'");
    target.mBtnSignUp = finder.<Button>castView(view, R.id.btnSignUp, "field 'mBtnSignUp'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginProfileFragment$$ViewInjector.LoginProfileSignUpClickListener(this, target)
    );
    // The login click goes to userlogin, which in expanded mode collapses the fields instead of
    // logging in.
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'userlogin'");
    target.mBtnLogin = finder.<Button>castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginProfileFragment$$ViewInjector.LoginProfileLoginClickListener(this, target)
    );
    target.group = finder.<RadioGroup>castView(finder.findRequiredView(source, R.id.group, "field 'group'"), R.id.group, "field 'group'");
    // The Facebook button is looked up only to attach a listener; no field receives it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnFacebookLogin, "method 'userProfileFacebooklogin'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginProfileFragment$$ViewInjector.LoginProfileFacebookClickListener(this, target)
    );
  }

  @Override
  public void reset(T target) {
    // Nulls the same ten fields inject set, leaving the click listeners on the views.
    target.mTextEmail = null;
    target.mTextPassword = null;
    target.mTextPasswordRemember = null;
    target.mTextName = null;
    target.mTextSurname = null;
    target.mDpdate = null;
    target.mLayoutVisibility = null;
    target.mBtnSignUp = null;
    target.mBtnLogin = null;
    target.group = null;
  }

  // Forwards clicks on the password reminder text to the fragment.
  public static class LoginProfilePasswordRememberClickListener implements View.OnClickListener {
    private LoginProfileFragment$$ViewInjector target;
    /**
     * Fragment that receives the click; set once by the constructor.
     */
    private LoginProfileFragment view;

    LoginProfilePasswordRememberClickListener(LoginProfileFragment$$ViewInjector target, LoginProfileFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * v is ignored; the fragment handler reads the email field itself.
     */
    @Override
    public void onClick(View v) {this.view.userUserPasswordRemember();}
  }

  // Forwards clicks on the sign-up button to the fragment.
  public static class LoginProfileSignUpClickListener implements View.OnClickListener {
    private LoginProfileFragment$$ViewInjector target;
    private LoginProfileFragment view;

    LoginProfileSignUpClickListener(LoginProfileFragment$$ViewInjector target, LoginProfileFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * userSignUp re-reads expanded on each call, so this one listener both opens and submits the
     * form.
     */
    @Override
    public void onClick(View v) {this.view.userSignUp();}
  }

  // Forwards clicks on the login button to the fragment.
  public static class LoginProfileLoginClickListener implements View.OnClickListener {
    private LoginProfileFragment$$ViewInjector target;
    private LoginProfileFragment view;

    LoginProfileLoginClickListener(LoginProfileFragment$$ViewInjector target, LoginProfileFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * Calls userlogin on the stored fragment.
     */
    @Override
    public void onClick(View v) {this.view.userlogin();}
  }

  // Forwards clicks on the Facebook login button to the fragment.
  public static class LoginProfileFacebookClickListener implements View.OnClickListener {
    private LoginProfileFragment$$ViewInjector target;
    private LoginProfileFragment view;

    LoginProfileFacebookClickListener(LoginProfileFragment$$ViewInjector target, LoginProfileFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * Calls the fragment's Facebook handler, which defers to the host activity.
     */
    @Override
    public void onClick(View v) {this.view.userProfileFacebooklogin();}
  }
}
