/*
 * Runs a screen that is a login form by default and grows into a registration form on demand. The
 * expanded flag holds the mode: while false, the login button validates email and password and
 * calls the host's login, and sign-up animates the extra fields in; while true, sign-up validates
 * every field and calls register, and login animates them out. Each request goes to the host
 * activity through ReaderView, stored in listener by onAttach. Views are bound in onViewCreated
 * and unbound in onDestroyView, and the animations read view heights, so they depend on layout
 * having run.
 */
package com.melrelin.vdp.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class LoginProfileFragment extends BaseFragment {

    private static final String TAG = LoginProfileFragment.class.getName();
    /**
     * Added to the password field on each onViewCreated; LoginProfilePasswordWatcher is given this
     * fragment.
     */
    TextWatcher passwordWatcher = new LoginProfilePasswordWatcher(this);
    /**
     * Host activity, set in onAttach after its type is checked.
     */
    ReaderView listener;
    @InjectView(R.id.btnLogin)
    Button mBtnLogin;
    @InjectView(R.id.textEmail)
    EditText mTextEmail;
    @InjectView(R.id.textPassword)
    EditText mTextPassword;
    @InjectView(R.id.textName)
    EditText mTextName;
    @InjectView(R.id.textSurname)
    EditText mTextSurname;
    @InjectView(R.id.textPasswordRemember)
    TextView mTextPasswordRemember;
    @InjectView(R.id.btnSignUp)
    Button mBtnSignUp;
    @InjectView(R.id.dpdate)
    DatePicker mDpdate;
    @InjectView(R.id.layoutVisibility)
    LinearLayout mLayoutVisibility;
    @InjectView(R.id.group)
    RadioGroup group;
    /**
     * Last login request built by userlogin; submitRegistration builds its own local map instead.
     */
    HashMap<String, String> params;
    /**
     * Mode flag: false shows the login form, true the registration fields. Only the show and hide
     * methods change it, and userlogin and userSignUp read it to pick what each button does.
     */
    private boolean expanded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the host lacks ReaderView, so handlers can call listener
        // without checking its type.
        if (!(activity instanceof ReaderView)) {
            throw new ClassCastException("Not store interface");
        }
        listener = (ReaderView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Creates the fragment with no arguments.
     */
    public static LoginProfileFragment newInstance() {
        return new LoginProfileFragment();
    }

    @Override
    public Bundle getBundle() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.btnFacebookLogin)
    public void userProfileFacebooklogin() {
        listener.loginWithFacebook();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_register holds both modes; the registration part lives inside
        // mLayoutVisibility.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // This and the following calls need the fields that ButterKnife.inject just filled.
        mTextPassword.addTextChangedListener(passwordWatcher);
        // LoginProfileLayoutListener gets this fragment and is called after each global layout
        // pass of the view tree that holds mLayoutVisibility.
        mLayoutVisibility.getViewTreeObserver().addOnGlobalLayoutListener(
                new LoginProfileLayoutListener(this));

        // Checks the first child so a gender is set before the user touches the group; the cast
        // throws if child 0 is not a RadioButton.
        RadioButton rb = (RadioButton) group.getChildAt(0);
        rb.setChecked(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Expanded: the click only collapses the registration fields over 500 ms and sends nothing.
     * Collapsed: the same email-then-password checks and request map as the phone login screen,
     * with at most one new error per click.
     */
    @OnClick(R.id.btnLogin)
    public void userlogin() {
        if (expanded) {
            hideRegistrationFields(500);
        } else {
            boolean cancel = false;
            String userEmail = mTextEmail.getText().toString();
            String password = mTextPassword.getText().toString();

            if (TextUtils.isEmpty(userEmail)) {
                mTextEmail.setError(getString(R.string.error_email_empty));
                mTextEmail.requestFocus();
                cancel = true;
            } else if (!Util.isValidEmail(userEmail)) {
                mTextEmail.setError(getString(R.string.error_email));
                mTextEmail.requestFocus();
                cancel = true;
            } else {
                mTextEmail.setError(null);
            }

            if (!cancel) {
                if (TextUtils.isEmpty(password)) {
                    mTextPassword.setError(getString(R.string.error_pasword));
                    cancel = true;
                } else if (password.length() < 4) {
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
                params.put("password", Util.encodePassword(password));
                params.put("appid", "YOUR_APP_ID");

                params.put("deviceid", Util.getDeviceId(getActivity()));
                params.put("platform", "ANDROID");
                listener.login(params);
            }
        }
    }


    /**
     * Two-step action: the first click from login mode shows the fields, the next one submits
     * them.
     */
    @OnClick(R.id.btnSignUp)
    public void userSignUp() {
        if (!expanded) {
            showRegistrationFields(500);
        } else {
            submitRegistration();
        }
    }

    /**
     * Checks name, surname, email, then password, each only if every earlier one passed, so a
     * click marks at most one field. Example: name "Jo" passes at two characters, surname "L"
     * fails 1 < 2 with error_surname_size, and email and password are not examined. Unlike the
     * login path, no field is given focus.
     */
    private void submitRegistration() {
        boolean cancel = false;
        String userEmail = mTextEmail.getText().toString();
        String password = mTextPassword.getText().toString();
        String userName = mTextName.getText().toString();
        String userSurName = mTextSurname.getText().toString();


        int day = mDpdate.getDayOfMonth();
        // DatePicker counts months from 0, so January reaches Util.formatDate as 0.
        int month = mDpdate.getMonth();
        int year = mDpdate.getYear();
        String userDate = Util.formatDate(year, month, day);


        if (TextUtils.isEmpty(userName)) {
            Logger.log("Password was blank.");
            mTextName.setError(getString(R.string.error_name));
            cancel = true;
        } else if (userName.length() < 2) {
            Logger.log("Password too short.");
            mTextName.setError(getString(R.string.error_name_size));
            cancel = true;
        } else {
            mTextName.setError(null);
        }

        if (!cancel) {
            if (TextUtils.isEmpty(userSurName)) {
                Logger.log("Password was blank.");
                mTextSurname.setError(getString(R.string.error_surname));
                cancel = true;
            } else if (userSurName.length() < 2) {
                mTextSurname.setError(getString(R.string.error_surname_size));
                cancel = true;
            } else {
                mTextSurname.setError(null);
            }
        }

        if (!cancel) {
            if (TextUtils.isEmpty(userEmail)) {
                Logger.log("UserEmail was blank.");
                mTextEmail.setError(getString(R.string.error_email_empty));
                cancel = true;
            } else if (!Util.isValidEmail(userEmail)) {
                Logger.log("UserEmail to short.");
                mTextEmail.setError(getString(R.string.error_email));
                cancel = true;
            } else {
                mTextEmail.setError(null);
            }
        }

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

        // First radio button is female, anything else counts as male
        View radioButton = getView().findViewById(group.getCheckedRadioButtonId());
        // radioId is the button's position among the group's children, not its view id. When
        // nothing is checked the id is -1, findViewById returns null, and indexOfChild gives -1.
        int radioId = group.indexOfChild(radioButton);
        String checkedButton = "MALE";
        if (radioId == 0)
            checkedButton = "FEMALE";
        else if (radioId == 1)
            checkedButton = "MALE";
        else
            checkedButton = "MALE";


        // The gender is worked out even for an invalid form but only sent here.
        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", userEmail);
            // The password goes out as encoded by Util.encodePassword; birthday holds the string
            // from Util.formatDate.
            params.put("password", Util.encodePassword(password));
            params.put("appid", "YOUR_APP_ID");

            params.put("deviceid", Util.getDeviceId(getActivity()));
            params.put("platform", "ANDROID");
            params.put("firstname", userName);
            params.put("lastname", userSurName);
            params.put("gender", checkedButton);
            params.put("birthday", userDate);

            // Requires an attached fragment, since listener comes from onAttach.
            listener.register(params);
        }
    }

    /**
     * showRegistrationFields makes the reminder text unclickable and hideRegistrationFields
     * restores it, so taps reach this only in login mode.
     */
    @OnClick(R.id.textPasswordRemember)
    public void userUserPasswordRemember() {
        boolean cancel = false;
        String userEmail = mTextEmail.getText().toString();
        if (TextUtils.isEmpty(userEmail)) {
            mTextEmail.setError(getString(R.string.error_email_empty));
            mTextEmail.requestFocus();
            cancel = true;
        } else if (!Util.isValidEmail(userEmail)) {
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

    /**
     * Runs two timed stages. The first, over duration ms, fades the reminder text out and moves
     * the login button down and the sign-up button up by shift. The second starts after a delay of
     * duration and fades mLayoutVisibility from 0 to 1. With a 100 px login button and the 500 ms
     * that userSignUp passes, shift is 150 px, the buttons move during 0 to 500 ms and the fields
     * fade in during 500 to 1000 ms.
     */
    private void showRegistrationFields(final long duration) {

        AnimatorSet animPool = new AnimatorSet();
        // Only GONE is changed; a VISIBLE layout is left as is and relies on the fade below.
        if (mLayoutVisibility.getVisibility() == View.GONE) {
            mLayoutVisibility.setVisibility(View.VISIBLE);
        }


        // getHeight returns 0 before the button has been laid out; shift is then 0 and both
        // buttons are animated to translationY 0.
        float shift = mBtnLogin.getHeight() * 1.5f;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTextPasswordRemember, "alpha", 1f, 0);
        ObjectAnimator loginSlideAnim = ObjectAnimator.ofFloat(mBtnLogin, "translationY", shift);
        ObjectAnimator signUpSlideAnim = ObjectAnimator.ofFloat(mBtnSignUp, "translationY", -shift);
        animPool.playTogether(alphaAnim, loginSlideAnim, signUpSlideAnim);


        animPool.setDuration(duration).start();
        // Set as soon as the animations start, not when they end, so a second sign-up click during
        // them already submits.
        expanded = true;
        // Keeps the faded-out reminder text from taking taps while it cannot be seen.
        mTextPasswordRemember.setClickable(false);


        final AnimatorSet fadeInPool = new AnimatorSet();


        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(mLayoutVisibility, "alpha", 0.0f, 1.0f);
        fadeInPool.playTogether(fadeInAnim);
        // Next from the password field moves to the name field while the registration fields are
        // shown.
        mTextPassword.setNextFocusDownId(R.id.textName);
        fadeInPool.setStartDelay(duration);
        fadeInPool.setDuration(duration).start();

    }

    /**
     * Runs the stages in reverse order: mLayoutVisibility fades out first over duration, then
     * after a delay of duration the buttons move and the reminder text fades back in. Both buttons
     * move to the same translationY, minus the current height of mLayoutVisibility; with a 300 px
     * container that is -300 for each.
     */
    private void hideRegistrationFields(long duration) {

        AnimatorSet animPool = new AnimatorSet();
        // The container's current height, read before its fade-out starts.
        float shift = -mLayoutVisibility.getHeight();


        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTextPasswordRemember, "alpha", 0f, 1f);
        ObjectAnimator loginSlideAnim = ObjectAnimator.ofFloat(mBtnLogin, "translationY", shift);
        ObjectAnimator signUpSlideAnim = ObjectAnimator.ofFloat(mBtnSignUp, "translationY", shift);
        animPool.playTogether(alphaAnim, loginSlideAnim, signUpSlideAnim);
        animPool.setStartDelay(duration);
        animPool.setDuration(duration).start();
        // Next from the password field goes to the login button again.
        mTextPassword.setNextFocusDownId(R.id.btnLogin);
        mTextPasswordRemember.setClickable(true);
        AnimatorSet fadeOutPool = new AnimatorSet();
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(mLayoutVisibility, "alpha", 1, 0);
        fadeOutPool.playTogether(fadeOutAnim);
        fadeOutPool.setDuration(duration).start();
        // Cleared at once, so the next login click runs the login checks even while the animation
        // plays.
        expanded = false;
    }
}
