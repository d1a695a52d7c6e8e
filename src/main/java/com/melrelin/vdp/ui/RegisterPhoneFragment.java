/*
 * Shows a sign-up form, checks its fields in a fixed order and hands the collected values to the
 * host activity as a map. onAttach requires the activity to be a ReaderView and keeps it as
 * callback until onDetach, and both button handlers call it. onViewCreated binds the views through
 * ButterKnife, blocks typing in the birthday field and preselects the first gender button.
 * onDateSelected fills the birthday, and userProfileSignUp validates and builds the request.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.auth.ScrollListener;
import com.melrelin.vdp.util.FontUtils;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class RegisterPhoneFragment extends BaseFragment implements ScrollListener {
    /**
     * Static, so one value is shared by every instance of this fragment; it holds the last picked
     * date or the field text read on sign-up.
     */
    private static String birthDay="";
    @InjectView(R.id.textName)
    EditText mTextName;
    @InjectView(R.id.textSurname)
    EditText mTextSurname;
    @InjectView(R.id.textEmail)
    EditText mTextEmail;
    @InjectView(R.id.textPassword)
    EditText mTextPassword;
    @InjectView(R.id.textBirthDay)
    EditText mTextBirthDay;
    @InjectView(R.id.group)
    RadioGroup group;
    /**
     * Null before onAttach and after onDetach; both click handlers call it without a null check.
     */
    ReaderView callback;
    HashMap<String, String> requestParams;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ReaderView fails here at attach time instead of at the first button
        // tap.
        if (!(activity instanceof ReaderView)) {
            throw new ClassCastException("Not store interface");
        }
        this.callback = (ReaderView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_phone_register_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the view fields; every use of them below depends on this running first.
        ButterKnife.inject(this, view);
        FontUtils.applyTypeface((ViewGroup) view, FontUtils.getTypeface(getActivity()));
        // With no key listener the birthday cannot be typed; onDateSelected fills it.
        mTextBirthDay.setKeyListener(null);
        mTextBirthDay.setOnFocusChangeListener(birthDayFocusListener);

        // userProfileSignUp maps child index 0 to FEMALE, so checking it here makes FEMALE the
        // default gender.
        RadioButton female = (RadioButton) group.getChildAt(0);
        female.setChecked(true);


    }
    /**
     * Built once with the fragment and set on the birthday field each time the view is created.
     */
    View.OnFocusChangeListener birthDayFocusListener  =new BirthDayFocusListener(this);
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
        // Nulls the bound view fields through the injector's reset, so they are unusable until the
        // next onViewCreated.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btnFacebookLogin)
    public void facebookLogin() {
        callback.loginWithFacebook();
    }

    @OnClick(R.id.btnSignUp)
    public void userProfileSignUp() {

        // Set by the first failing check; each later block runs only while it is false, so one tap
        // shows at most one new error, in the order name, surname, birthday, email, password. With
        // a blank surname and a bad email only the surname error appears.
        boolean cancel = false;

        String email = mTextEmail.getText().toString();
        String password = mTextPassword.getText().toString();

        String name=mTextName.getText().toString();
        String surname=mTextSurname.getText().toString();
        // Read from the field, so the static value matches what the user sees even if
        // onDateSelected was never called.
        birthDay=mTextBirthDay.getText().toString();



        // A name of "A" fails the size check, while "Al" passes and clears any earlier error.
        if(TextUtils.isEmpty(name)){
            Logger.log("Password was blank.");
            mTextName.setError(getString(R.string.error_name));
            cancel=true;
        }
        else if(name.length()<2){
            Logger.log("Password too short.");
            mTextName.setError(getString(R.string.error_name_size));
            cancel=true;
        }else {
            mTextName.setError(null);
        }

        if(!cancel) {
            if (TextUtils.isEmpty(surname)) {
                Logger.log("Password was blank.");
                mTextSurname.setError(getString(R.string.error_surname));
                cancel = true;
            }
            else if(surname.length()<2){
                mTextSurname.setError(getString(R.string.error_surname_size));
                cancel=true;
            }else {
                mTextSurname.setError(null);
            }
        }

        if(!cancel ) {
            // Only emptiness is checked; the text itself comes from Util.formatDate in
            // onDateSelected.
            if(birthDay.isEmpty()) {
                mTextBirthDay.setError(getString(R.string.error_date));
                cancel = true;
            }
        }
        if(!cancel) {
        // Check for a valid email address.
            if (TextUtils.isEmpty(email)) {
                Logger.log("UserEmail was blank.");
                mTextEmail.setError(getString(R.string.error_email_empty));
                cancel = true;
            } else if (Util.isValidEmail(email)) {
                mTextEmail.setError(null);
            } else {
                Logger.log("UserEmail to short.");
                mTextEmail.setError(getString(R.string.error_email));
                cancel = true;
            }
        }
        if(!cancel) {
            if (TextUtils.isEmpty(password)) {
                Logger.log("Password was blank.");
                mTextPassword.setError(getString(R.string.error_pasword));
                cancel = true;
            }
            else if(password.length()<4){
                Logger.log("Password too short.");
                mTextPassword.setError(getString(R.string.error_pasword_length));
                cancel=true;

            }else {
                mTextPassword.setError(null);
            }

        }

        // The gender is worked out even when a check failed, but it is used only in the request
        // below.
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        View rb = getView().findViewById(checkedRadioButtonId); //Use #getView() method to start the findViewById

        int index = group.indexOfChild(rb); //get checked item index in the RadioGroup

        // Index 0 gives FEMALE; index 1 and any other index, such as -1 when the checked id
        // matches no child, give MALE.
        String sex="";
        if (index == 0) {
            sex="FEMALE";
        } else if (index == 1) {
            sex="MALE";
        }else{
            sex="MALE";
        }


        if(!cancel) {
            // A new map is built only when every check passed; the password is stored only after
            // Util.encodePassword, and the birthday as the field text.
            requestParams = new HashMap<String, String>();
            requestParams.put("email", email);
            requestParams.put("password", Util.encodePassword(password));
            requestParams.put("appid", "YOUR_APP_ID");
            requestParams.put("deviceid", Util.getDeviceId(getActivity()));
            requestParams.put("platform", "ANDROID");
            requestParams.put("firstname", name);
            requestParams.put("lastname", surname);
            requestParams.put("gender", sex);
            requestParams.put("birthday", birthDay);
            callback.register(requestParams);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // The same formatted string goes to the static birthDay and the read-only field, so
        // sign-up reads the picked date back from the field.
        String date=Util.formatDate(year,month,day);
        birthDay=date;
        mTextBirthDay.setText(date);
    }

}
