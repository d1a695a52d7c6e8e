/*
 * Binds the views of the phone login layout to a LoginPhoneFragment's fields. It routes clicks on
 * the login, Facebook, sign-up and password reminder views to the fragment's handler methods.
 * inject looks each view up by id in source and casts it, and reset nulls the same seven fields.
 * Each nested click class keeps the fragment it was built with and calls one handler on it, so the
 * fragment does the work.
 */
package com.melrelin.vdp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.melrelin.vdp.R;

/**
 * Typed on T so a subclass of LoginPhoneFragment is filled through the same code;
 * ButterKnife.inject and ButterKnife.reset in the fragment reach the two methods below.
 */
public class LoginPhoneFragment$$ViewInjector<T extends LoginPhoneFragment> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    // findRequiredView fails with an error quoting the description string when the layout has no
    // view with the id, and castView does the same when the view is not an EditText, so a layout
    // change surfaces at inject time rather than as a null later.
    target.mTextEmail = finder.<EditText>castView(finder.findRequiredView(source, R.id.textEmail, "field 'mTextEmail'"), R.id.textEmail, "field 'mTextEmail'");
    target.mTextPassword = finder.<EditText>castView(finder.findRequiredView(source, R.id.textPassword, "field 'mTextPassword'"), R.id.textPassword, "field 'mTextPassword'");
    View view;
    // The view is kept in a local so one lookup serves both the field and the click listener; the
    // local is reused for each clickable view below.
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'userProfilelogin'");
    target.mBtnLogin = finder.<Button>castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginPhoneFragment$$ViewInjector.LoginPhoneLoginClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.btnFacebookLogin, "field 'mBtnFacebookLogin' and method 'userProfileFacebooklogin'");
    target.mBtnFacebookLogin = finder.<Button>castView(view, R.id.btnFacebookLogin, "field 'mBtnFacebookLogin'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginPhoneFragment$$ViewInjector.LoginPhoneFacebookClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'mBtnSignUp' and method 'userProfileSignUp'");
    target.mBtnSignUp = finder.<Button>castView(view, R.id.btnSignUp, "field 'mBtnSignUp'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginPhoneFragment$$ViewInjector.LoginPhoneSignUpClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.textPasswordRemember, "field 'mTextPasswordRemember' and method 'userUserPasswordRemember'");
    target.mTextPasswordRemember = finder.<TextView>castView(view, R.id.textPasswordRemember, "field 'mTextPasswordRemember'");
    view.setOnClickListener(
      new com.melrelin.vdp.ui.LoginPhoneFragment$$ViewInjector.LoginPhonePasswordRememberClickListener(this, target)
    );
    // The logo only gets a field; no listener is set on it.
    target.mImgDmagsLogo = finder.<ImageView>castView(finder.findRequiredView(source, R.id.imgDmagsLogo, "field 'mImgDmagsLogo'"), R.id.imgDmagsLogo, "field 'mImgDmagsLogo'");
  }

  @Override
  public void reset(T target) {
    // Drops the fragment's references to the seven views once its view is destroyed; listeners
    // already set on the views stay in place.
    target.mTextEmail = null;
    target.mTextPassword = null;
    target.mBtnLogin = null;
    target.mBtnFacebookLogin = null;
    target.mBtnSignUp = null;
    target.mTextPasswordRemember = null;
    target.mImgDmagsLogo = null;
  }

  // Forwards clicks on the login button to the fragment.
  public static class LoginPhoneLoginClickListener implements View.OnClickListener {
    private LoginPhoneFragment$$ViewInjector target;
    /**
     * Fragment whose userProfilelogin runs on each click.
     */
    private LoginPhoneFragment view;

    LoginPhoneLoginClickListener(LoginPhoneFragment$$ViewInjector target, LoginPhoneFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * The clicked view v is not read, so any view given this listener starts a login attempt.
     */
    @Override
    public void onClick(View v) {this.view.userProfilelogin();}
  }

  // Forwards clicks on the Facebook login button to the fragment.
  public static class LoginPhoneFacebookClickListener implements View.OnClickListener {
    private LoginPhoneFragment$$ViewInjector target;
    private LoginPhoneFragment view;

    LoginPhoneFacebookClickListener(LoginPhoneFragment$$ViewInjector target, LoginPhoneFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * The fragment handler passes the work straight to the host activity's loginWithFacebook.
     */
    @Override
    public void onClick(View v) {this.view.userProfileFacebooklogin();}
  }

  // Forwards clicks on the sign-up button to the fragment.
  public static class LoginPhoneSignUpClickListener implements View.OnClickListener {
    private LoginPhoneFragment$$ViewInjector target;
    private LoginPhoneFragment view;

    LoginPhoneSignUpClickListener(LoginPhoneFragment$$ViewInjector target, LoginPhoneFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * The fragment handler swaps in the registration fragment.
     */
    @Override
    public void onClick(View v) {this.view.userProfileSignUp();}
  }

  // Forwards clicks on the password reminder text to the fragment.
  public static class LoginPhonePasswordRememberClickListener implements View.OnClickListener {
    private LoginPhoneFragment$$ViewInjector target;
    private LoginPhoneFragment view;

    LoginPhonePasswordRememberClickListener(LoginPhoneFragment$$ViewInjector target, LoginPhoneFragment view) {
      this.target = target;
      this.view = view;
    }
    /**
     * The fragment handler validates the email field before asking the host to send a reminder.
     */
    @Override
    public void onClick(View v) {this.view.userUserPasswordRemember();}
  }
}
