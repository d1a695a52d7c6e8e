package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service). Its login signs in the one
 * local account that the system property dmags.facebook.account names (an e-mail): the registered
 * callback gets, on the main thread, a LoginResult whose AccessToken has the token "fb:" + that
 * e-mail (the form the backend stand-in accepts) and the e-mail as user id. With no account set the
 * login is cancelled. logOut has nothing to forget: the stand-in keeps no token.
 */
public class LoginManager {
    private static final String ACCOUNT_PROPERTY = "dmags.facebook.account";
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String account = System.getProperty(ACCOUNT_PROPERTY, "").trim();
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account.isEmpty()) {
                    if (target != null) {
                        target.onCancel();
                    }
                    return;
                }
                if (target != null) {
                    target.onSuccess(new LoginResult(new AccessToken("fb:" + account, account)));
                }
            }
        });
    }

    public void logOut() {
    }
}
