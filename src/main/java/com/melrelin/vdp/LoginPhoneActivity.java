package com.melrelin.vdp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.service.ApiCallback;
import com.melrelin.vdp.rest.service.DmagsService;
import com.melrelin.vdp.rest.service.ServiceFactory;
import com.melrelin.vdp.ui.LoginPhoneFragment;
import com.melrelin.vdp.ui.LoginProfileFragment;
import com.melrelin.vdp.ui.UserPassFragment;
import com.melrelin.vdp.ui.UserProfileFragment;
import com.melrelin.vdp.ui.UserUpdateFragmnet;
import com.melrelin.vdp.util.FacebookPermissions;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

/**
 * Account screen, started for result (request 12). Logged out it shows the login form, logged in the
 * profile behind a password re-check. Its fragments talk to it through ReaderView; showProfile
 * follows a passed password re-check. It finishes with 101
 * (login), -121 (logout) or 222 (profile update).
 */
public class LoginPhoneActivity extends BaseActivity implements ReaderView {

    public static final int REQUEST_CODE = 12;

    HashMap<String, String> credentials = new HashMap<>();
    DmagsService service;
    ApiCallback<SessionResponse> facebookSessionCallback;
    KeyValueListener facebookTokenListener;
    ApiCallback<SessionResponse> loginCallback;
    ApiCallback<SessionResponse> registerCallback;
    AccountLoginCallback updateCallback;
    RegisterCallback logoutCallback;
    CallbackManager callbackManager;
    View loadingView;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginPhoneActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        loadingView = findViewById(R.id.loading);
        service = ServiceFactory.createService(20);
        facebookSessionCallback = new TokenLoginCallback(this, this);
        loginCallback = new LoginResponseCallback(this, this);
        registerCallback = new LoginSuccessCallback(this, this);
        updateCallback = new AccountLoginCallback(this, this);
        logoutCallback = new RegisterCallback(this, this);
        facebookTokenListener = new FacebookLoginListener(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        if (savedInstanceState == null) {
            showFragment(firstFragment());
        }
    }

    /** Logged out: the login form. Logged in: the password re-check, or the profile at once for a Facebook account. */
    private Fragment firstFragment() {
        boolean large = getResources().getBoolean(R.bool.large_screen);
        SessionManager session = SessionManager.getInstance();
        if (!session.isLoggedIn()) {
            return large ? LoginProfileFragment.newInstance() : new LoginPhoneFragment();
        }
        if (large) {
            return UserUpdateFragmnet.newInstance();
        }
        return session.getBoolean("facebooklogin") ? new UserProfileFragment() : new UserPassFragment();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHandled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Answers that arrive after the screen is gone are dropped by the callbacks.
        setHandled(true);
    }

    private void setHandled(boolean handled) {
        facebookSessionCallback.setHandled(handled);
        loginCallback.setHandled(handled);
        registerCallback.setHandled(handled);
        updateCallback.setHandled(handled);
        logoutCallback.setHandled(handled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /** Logs in with the e-mail and password that registration stored. */
    public void loginWithStoredCredentials() {
        credentials = SessionManager.getInstance().getLoginParams();
        credentials.put("deviceid", Util.getDeviceId(this));
        setLoading(true);
        service.login(credentials, loginCallback);
    }

    /** Tells the server the user logged out; the logout listeners then set the result and finish. */
    public void logout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", SessionManager.getInstance().getString("email"));
        params.put("deviceid", Util.getDeviceId(this));
        service.logout(params, logoutCallback);
    }

    /** Login. */
    @Override
    public void login(HashMap<String, String> params) {
        credentials = params;
        setLoading(true);
        service.login(params, loginCallback);
    }

    /** Registration; LoginSuccessCallback logs in after it. */
    @Override
    public void register(HashMap<String, String> params) {
        credentials = params;
        setLoading(true);
        service.register(params, registerCallback);
    }

    /** Facebook login; FacebookLoginCallback hands the token to facebookTokenListener. */
    @Override
    public void loginWithFacebook() {
        setLoading(true);
        LoginManager.getInstance().logInWithReadPermissions(this, FacebookPermissions.permissions);
    }

    /** Password reminder. */
    @Override
    public void sendPasswordReminder(HashMap<String, String> params) {
        service.forgotPassword(params, new JsonResponseCallback(this));
    }

    /** The password re-check passed: the profile form. */
    @Override
    public void showProfile(String password) {
        showFragment(new UserProfileFragment());
    }

    /** Profile update for the given user id. */
    @Override
    public void updateUser(String userId, HashMap<String, String> params) {
        credentials = params;
        setLoading(true);
        service.updateUser(userId, params, updateCallback);
    }
}
