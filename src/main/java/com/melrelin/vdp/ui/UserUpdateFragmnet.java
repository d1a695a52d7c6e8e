/*
 * Profile editing screen for a signed-in user. It first asks for the current password, then
 * reveals a form to change name, surname, password, gender and birthday. The host activity must
 * implement ReaderView, which receives the password-reminder and update requests. While
 * passwordVerified is false, the submit button runs verifyPassword; a matching hash leads to
 * revealForm, which fills the form from SessionManager through loadProfile. With passwordVerified
 * true, the same button validates the fields and sends them with updateUser, and Facebook sessions
 * skip the check and get a read-only form.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.App;
import com.melrelin.vdp.R;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class UserUpdateFragmnet extends BaseFragment {

    private static final String TAG = LoginProfileFragment.class.getName();
    @InjectView(R.id.textEmail)
    EditText mTextEmail;
    @InjectView(R.id.textPassword)
    EditText mTextPassword;
    @InjectView(R.id.textPasswordRemember)
    TextView mTextPasswordRemember;
    @InjectView(R.id.textName)
    EditText mTextName;
    @InjectView(R.id.textSurname)
    EditText mTextSurname;
    @InjectView(R.id.dpdate)
    DatePicker mDpdate;
    @InjectView(R.id.layoutVisibility)
    LinearLayout mLayoutVisibility;
    @InjectView(R.id.btnExit)
    Button mBtnExit;
    @InjectView(R.id.btnMore)
    Button mBtnMore;
    @InjectView(R.id.group)
    RadioGroup group;
    ReaderView listener;
    HashMap<String, String> params;
    String firstName;
    String lastName;
    String gender;
    /**
     * Static, so every instance shares it: loadProfile sets it from the session and userlogin
     * overwrites it with the picker's date.
     */
    private static String birthday;
    /**
     * Chooses what a click on the submit button does; while false, each click reruns the password
     * check instead of submitting.
     */
    boolean passwordVerified = false;
    TextWatcher passwordWatcher = new UserUpdatePasswordWatcher(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ReaderView; any other host fails at attach time with
        // ClassCastException.
        if (activity instanceof ReaderView) {
            this.listener = (ReaderView) activity;
        } else {
            throw new ClassCastException("Not store interface");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public static UserUpdateFragmnet newInstance() {
        return new UserUpdateFragmnet();
    }

    @Override
    public Bundle getBundle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends one screen view named Profile to the app tracker each time the fragment is
        // created.
        Tracker t = App.getInstance().getTracker(TrackerId.APP_TRACKER);
        t.setScreenName("Profile");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_update_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are null until this binds them, so it must come before any view access below.
        ButterKnife.inject(this, view);
        mTextEmail.setVisibility(View.INVISIBLE);
        mTextPassword.addTextChangedListener(passwordWatcher);
        mTextPassword.setNextFocusDownId(R.id.btnMore);
        mBtnMore.setNextFocusDownId(0);
        mLayoutVisibility.getViewTreeObserver().addOnGlobalLayoutListener(new UserUpdateLayoutListener(this));
        // The first button, which userlogin sends as FEMALE, is the default; loadProfile may
        // switch to the second for a MALE profile.
        RadioButton radioButton = (RadioButton) group.getChildAt(0);
        radioButton.setChecked(true);
        // Facebook sessions skip the password check and reveal the form at once, passing a delay
        // of 100 rather than the 500 used after a password check.
        if (SessionManager.getInstance().getBoolean("facebooklogin")) {
            revealForm(100);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so no view field may be used after this.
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

    @OnClick(R.id.textPasswordRemember)
    public void userUserPasswordRemember() {
        // The reminder request carries only the email stored in the session.
        HashMap<String, String> params = new HashMap<String, String>();
        SessionManager sessionManager = SessionManager.getInstance();
        String email = sessionManager.getString("email");
        params.put("email", email);
        listener.sendPasswordReminder(params);
    }

    @OnClick(R.id.btnExit)
    public void exit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getResources().getString(R.string.title_logout));
        alertDialogBuilder.setMessage(getResources().getString(R.string.logout_message));
        // Not cancelable, so back or an outside tap won't close it; the user has to pick one of
        // the two buttons.
        alertDialogBuilder.setCancelable(false);
        String yes = getResources().getString(R.string.yes_dialog);
        String no = getResources().getString(R.string.no_dialog);

        alertDialogBuilder.setPositiveButton(yes, new UserUpdateLogoutListener(this));
        alertDialogBuilder.setNegativeButton(no, new UserUpdateDismissListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        Window window = alertDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.dialog_animation;
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        alertDialog.show();
    }


    // The first click checks the current password; once verified, a click submits the changes.
    @OnClick(R.id.btnMore)
    public void userlogin() {
        if (!passwordVerified) {
            verifyPassword(500);
        } else {
            boolean cancel = false;
            String name;
            String surname;
            String password;
            // The session keeps the password as a hash of the same form Util.hash produces, as the
            // comparison in verifyPassword shows.
            String oldPassword = SessionManager.getInstance().getString("password");
            params = new HashMap<String, String>();
            name = mTextName.getText().toString();
            surname = mTextSurname.getText().toString();
            password = mTextPassword.getText().toString();
            // Blank fields fall back to the profile values from loadProfile, which are shown only
            // as hints; if loadProfile hasn't run, the fallback is null and the name check below
            // reports the field as empty.
            if (TextUtils.isEmpty(name)) {
                name = firstName;
            }
            if (TextUtils.isEmpty(surname)) {
                surname = lastName;
            }

            // A new password is optional: an empty field keeps the old one, while a short entry
            // such as "abc" (3 < 4 characters) blocks the submit.
            if (!TextUtils.isEmpty(password)) {
                if (password.length() < 4) {
                    mTextPassword.setError(getString(R.string.error_pasword_length));
                    cancel = true;
                } else {
                    params.put("password", Util.hash(password));
                    mTextPassword.setError(null);
                }
            }

            // Each check runs only if the earlier ones passed, so only the first failing field
            // gets a new error.
            if (!cancel) {
                if (TextUtils.isEmpty(name)) {
                    Logger.log("Password was blank.");
                    mTextName.setError(getString(R.string.error_name));
                    cancel = true;
                } else {
                    if (name.length() < 2) {
                        Logger.log("Password too short.");
                        mTextName.setError(getString(R.string.error_name_size));
                        cancel = true;
                    } else {
                        mTextName.setError(null);
                    }
                }
            }
            if (!cancel) {
                if (TextUtils.isEmpty(surname)) {
                    Logger.log("Password was blank.");
                    mTextSurname.setError(getString(R.string.error_surname));
                    cancel = true;
                } else {
                    if (surname.length() < 2) {
                        Logger.log("Password too short.");
                        mTextSurname.setError(getString(R.string.error_surname_size));
                        cancel = true;
                    } else {
                        mTextSurname.setError(null);
                    }
                }
            }

            // An empty field sends the stored hash, so the password stays as it was.
            String passwordmd5 = "";
            if (password.isEmpty()) {
                passwordmd5 = SessionManager.getInstance().getString("password");
            } else {
                passwordmd5 = Util.hash(password);
            }
            // getMonth is zero-based and nothing is zero-padded, so 5 March 1990 becomes
            // "1990-2-5"; loadProfile passes the middle number to updateDate unchanged, so this
            // string reads back as the same date.
            int day = mDpdate.getDayOfMonth();
            int month = mDpdate.getMonth();
            int year = mDpdate.getYear();
            String date = String.valueOf(year + "-" + month + "-" + day);
            birthday = date;
            if (!cancel) {
                params.put("oldpassword", oldPassword);
                params.put("email", SessionManager.getInstance().getString("email"));
                params.put("password", passwordmd5);
                params.put("firstname", name);
                params.put("lastname", surname);
                // The checked button's position picks the gender: position 0 sends FEMALE and any
                // other position sends MALE, matching the buttons loadProfile checks.
                params.put("gender", group.indexOfChild(getView().findViewById(group.getCheckedRadioButtonId())) == 0 ? "FEMALE" : "MALE");
                params.put("birthday", birthday);
                String userId = SessionManager.getInstance().getString("userid");
                listener.updateUser(userId, params);
            }
        }
    }

    /**
     * Reads the saved profile from SessionManager into the name fields, the birthday picker and
     * the gender buttons, and locks the form for Facebook sessions.
     */
    private void loadProfile() {
        SessionManager sessionManager = SessionManager.getInstance();
        firstName = sessionManager.getString("firstname");
        lastName = sessionManager.getString("lastname");
        gender = sessionManager.getString("gender");
        birthday = sessionManager.getString("birthday");
        // Drops any time part: "1990-02-05T00:00:00" gives "1990-02-05" and then 1990, 2, 5; a
        // value without three numeric dash-separated parts throws here.
        birthday = birthday.split("T")[0];
        String[] split = birthday.split("-");
        int year = Integer.valueOf(split[0]);
        int month = Integer.valueOf(split[1]);
        int day = Integer.valueOf(split[2]);
        mDpdate.updateDate(year, month, day);

        // Names go in as hints, not text, so an untouched field stays empty and userlogin falls
        // back to these values.
        mTextName.setHint(firstName);
        mTextSurname.setHint(lastName);
        if (gender.equals("MALE")) {
            RadioButton radioButton = (RadioButton) group.getChildAt(1);
            radioButton.setChecked(true);
        } else {
            RadioButton radioButton = (RadioButton) group.getChildAt(0);
            radioButton.setChecked(true);

        }

        // Facebook sessions get a read-only form: key input removed, inputs and gender buttons
        // disabled, and the submit button hidden.
        if (SessionManager.getInstance().getBoolean("facebooklogin")) {
            mTextName.setKeyListener(null);
            mTextSurname.setKeyListener(null);
            mTextName.setKeyListener(null);
            mTextPassword.setKeyListener(null);
            RadioButton femaleButton = (RadioButton) group.getChildAt(0);
            RadioButton maleButton = (RadioButton) group.getChildAt(1);
            mTextPassword.setEnabled(false);
            mTextName.setEnabled(false);
            mTextSurname.setEnabled(false);
            mDpdate.setEnabled(false);
            mBtnMore.setVisibility(View.INVISIBLE);
            femaleButton.setEnabled(false);
            maleButton.setEnabled(false);

        }
    }


    /**
     * Compares the hash of the entered password with the stored hash, shows an error for an empty
     * or mismatching entry, and reveals the form only on a match, passing delay on.
     */
    private void verifyPassword(long delay) {
        boolean cancel = false;
        mTextPassword.setError(null);
        String password = mTextPassword.getText().toString();
        String savedpassword = SessionManager.getInstance().getString("password");
        String passwordmd5 = Util.hash(password);

        if (TextUtils.isEmpty(password)) {
            Logger.log("Password was blank.");
            mTextPassword.setError(getString(R.string.error_pasword));
            cancel = true;
        } else {
            if (!passwordmd5.equals(savedpassword)) {
                Logger.log("Password too short.");
                mTextPassword.setError(getString(R.string.error_pasword_unmating));
                cancel = true;
            }
        }

        if (!cancel) {
            revealForm(delay);
        }

    }

    /**
     * Loads the profile, empties the password field and shows the form; the animation listener is
     * registered after the form becomes visible, so the next layout pass includes the form.
     */
    private void revealForm(final long delay) {
        loadProfile();
        // Clearing the field leaves it free for an optional new password; if it is left empty,
        // submitting keeps the stored hash.
        mTextPassword.setText("");
        mLayoutVisibility.setVisibility(View.VISIBLE);
        // The reminder link stops responding to clicks once the form is shown.
        mTextPasswordRemember.setClickable(false);
        mLayoutVisibility.getViewTreeObserver().addOnGlobalLayoutListener(new UserUpdateAnimationListener(this, delay));
    }
}
