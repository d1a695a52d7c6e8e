/*
 * Runs the phone login screen: once the view is inflated and bound, its handlers read the email
 * and password fields, validate them, and pass a request map to the host activity through
 * ReaderView. The host must implement ReaderView; onAttach stores it in listener and onDetach
 * clears it, so each handler that calls listener depends on the fragment being attached. View
 * fields are filled in onViewCreated and nulled in onDestroyView, bracketing the time when click
 * handlers can run. Sign-up does not go through the host but replaces this fragment with
 * RegisterPhoneFragment itself.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.util.FontUtils;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class LoginPhoneFragment extends BaseFragment {

    private static final String TAG = LoginPhoneFragment.class.getName();
    /**
     * Null before onAttach and after onDetach.
     */
    ReaderView listener;
    /**
     * Built once per fragment and added to the password field in onViewCreated, which runs again
     * each time the view is recreated.
     */
    TextWatcher passwordWatcher = new LoginPhonePasswordWatcher(this);
    @InjectView(R.id.textEmail)
    EditText mTextEmail;
    @InjectView(R.id.textPassword)
    EditText mTextPassword;
    @InjectView(R.id.btnLogin)
    Button mBtnLogin;
    @InjectView(R.id.btnFacebookLogin)
    Button mBtnFacebookLogin;
    @InjectView(R.id.btnSignUp)
    Button mBtnSignUp;
    @InjectView(R.id.textPasswordRemember)
    TextView mTextPasswordRemember;
    @InjectView(R.id.imgDmagsLogo)
    ImageView mImgDmagsLogo;
    /**
     * Last login request built by userProfilelogin; replaced by a new map on each attempt that
     * passes validation.
     */
    HashMap<String, String> params;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejecting a host without ReaderView here lets the cast below and every later listener
        // call assume it.
        if (!(activity instanceof ReaderView)) {
            throw new ClassCastException("Not store interface");
        }
        listener = (ReaderView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public Bundle getBundle() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_phone_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @InjectView fields through LoginPhoneFragment$$ViewInjector; it must come
        // before the next lines, which read mTextPassword.
        ButterKnife.inject(this, view);
        FontUtils.applyTypeface((ViewGroup) view, FontUtils.getTypeface(getActivity()));
        mTextPassword.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields after the view hierarchy is gone, through the injector's
        // reset.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Example: an email that Util.isValidEmail accepts, with password "abc", clears the email
     * error, then fails 3 < 4 and shows error_pasword_length; nothing is sent.
     */
    @OnClick(R.id.btnLogin)
    public void userProfilelogin() {

        boolean cancel = false;
        String userEmail = mTextEmail.getText().toString();
        String password = mTextPassword.getText().toString();

        if (TextUtils.isEmpty(userEmail)) {
            mTextEmail.setError(getString(R.string.error_email_empty));
            mTextEmail.requestFocus();
            cancel = true;
        } else if (!Util.isValidEmail(userEmail)) {
            Logger.log("UserEmail to short.");
            mTextEmail.setError(getString(R.string.error_email));
            mTextEmail.requestFocus();
            cancel = true;
        } else {
            mTextEmail.setError(null);
        }

        // The password is checked only once the email passed, so one click shows at most one new
        // error.
        if (!cancel) {
            if (TextUtils.isEmpty(password)) {
                Logger.log("Password was blank.");
                mTextPassword.setError(getString(R.string.error_pasword));
                cancel = true;
            } else if (password.length() < 4) {
                Logger.log("Password too short.");
                mTextPassword.setError(getString(R.string.error_pasword_length));
                cancel = true;
            } else {
                mTextPassword.setError(null);
            }
        }

        if (!cancel) {
            /*Mapping of login*/
            params = new HashMap<>();

            params.put("email", userEmail);
            // The map carries the output of Util.encodePassword, not the typed text.
            params.put("password", Util.encodePassword(password));
            params.put("appid", "YOUR_APP_ID");

            params.put("deviceid", Util.getDeviceId(getActivity()));
            params.put("platform", "ANDROID");

            // Requires an attached fragment; listener is null after onDetach.
            listener.login(params);
        }
    }

    /**
     * Replaces whatever sits in R.id.container and adds the change to the back stack, so Back pops
     * RegisterPhoneFragment and returns to this screen.
     */
    @OnClick(R.id.btnSignUp)
    public void userProfileSignUp() {

        final FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.container, new RegisterPhoneFragment());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    @OnClick(R.id.btnFacebookLogin)
    public void userProfileFacebooklogin() {
        // Facebook login is left entirely to the host activity.
        listener.loginWithFacebook();
    }

    @OnClick(R.id.textPasswordRemember)
    public void userUserPasswordRemember() {
        // Same two email checks as login; only the email is sent, under the key "email".
        boolean cancel = false;
        String userEmail = mTextEmail.getText().toString();
        if (TextUtils.isEmpty(userEmail)) {
            Logger.log("UserEmail was blank.");
            mTextEmail.setError(getString(R.string.error_email_empty));
            mTextEmail.requestFocus();
            cancel = true;
        } else if (!Util.isValidEmail(userEmail)) {
            Logger.log("UserEmail to short.");
            mTextEmail.setError(getString(R.string.error_email));
            mTextEmail.requestFocus();
            cancel = true;
        } else {
            mTextEmail.setError(null);
        }
        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", userEmail);
            listener.sendPasswordReminder(params);

        }

    }

}
