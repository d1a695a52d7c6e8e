/*
 * Receives the Facebook login outcome for LoginPhoneActivity. A success hands the access token
 * string and the Facebook user id to the activity's facebookTokenListener, which carries the login
 * on. Cancel and error each show a long toast and clear the loading state.
 */
package com.melrelin.vdp;

import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback {

    final LoginPhoneActivity activity;

    FacebookLoginCallback(LoginPhoneActivity loginPhoneActivity){
        this.activity=loginPhoneActivity;

    }
    @Override
    public void onSuccess(Object loginResult) {
        handleLoginResult((LoginResult) loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {

            AccessToken accessToken = loginResult.getAccessToken();
            String facebookUserId = loginResult.getAccessToken().getUserId();
            // With no listener set, the token goes nowhere, and unlike cancel and error this path
            // does not clear loading.
            if (activity.facebookTokenListener != null) {
                activity.facebookTokenListener.onKeyValue(
                        accessToken.getToken(),
                        facebookUserId
                );
            }

    }

    @Override
    public void onCancel() {
        Toast.makeText(activity,
                activity.getString(R.string.text_cancel),
                Toast.LENGTH_LONG).show();
        activity.setLoading(false);

    }

    @Override
    public void onError(FacebookException e) {
        e.printStackTrace();
        Toast.makeText(activity,
                activity.getString(R.string.error_unexpected),
                Toast.LENGTH_LONG).show();
        activity.setLoading(false);

    }
}
